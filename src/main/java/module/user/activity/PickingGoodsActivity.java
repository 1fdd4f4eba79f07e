/*
 * Lets the user request pickup of a held goods item. It shows the goods name, period and available
 * quantity from the launching intent, loads the consignee list to preselect an address, and keeps
 * a quantity field between 1 and that available amount. Address and shipping pickers report back
 * through onActivityResult, which overwrites the shown consignee or vendor label. Confirming needs
 * a consignee id from either the list response or the picker, then forwards goods, period, address
 * and quantity to the order confirmation screen. An event-bus registration held from onCreate to
 * onDestroy lets a posted message close the screen.
 */
package module.user.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beitaimaoyi.xinlingshou.R;

import foundation.eventbus.EventBus;
import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.tradecore.activity.AddAddressActivity;
import module.tradecore.activity.AddressSelectActivity;
import module.tradecore.activity.ShippingActivity;

import shared_service.leancloud.LeancloudUtil;

import brarilia.model.ConsigneeListModel;
import brarilia.protocol.CONSIGNEE;
import brarilia.protocol.REGION;
import brarilia.protocol.SHIPPING_VENDOR;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

/*
提货申请
 */
public class PickingGoodsActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {

    private EditText etNumber;
    private LinearLayout noAddressView;
    private LinearLayout addressView;
    /**
     * Consignee currently shown in the address block, set by the list response or by the address
     * picker; when present it is passed to the address picker as an extra.
     */
    private CONSIGNEE mConsignee;
    private TextView mName, mMobile, mAddress, mShippingType, tvPeriod, tvGoodsName, tvNumber;
    private ConsigneeListModel mConsigneeListModel;
    private View view;
    /**
     * Request codes tell the two pickers apart when results come back: the address picker's
     * result fills the address block, the shipping picker's names the chosen vendor.
     */
    private int ADDRESS_REQUEST = 100;
    private int SHIPPING_REQUEST = 200;
    private MyProgressDialog mProDialog;
    /**
     * Upper bound for the quantity, parsed once from the "number" extra; the text watcher and the
     * plus button both clamp against it.
     */
    private int numberInt;

    private String goods_name;
    private String placing_id;
    private String period_number;
    /**
     * Stays null until a consignee is shown; the confirm button refuses to proceed while it is
     * null, so an empty consignee list blocks confirmation until the user picks or adds an
     * address.
     */
    private String addressId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picking_goods);
        // The guard avoids registering the same instance twice; onDestroy makes the matching
        // unregister call.
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
        view = findViewById(R.id.view);
        findViewById(R.id.user_top_view_back).setOnClickListener(this);
        findViewById(R.id.iv_subtract).setOnClickListener(this);
        findViewById(R.id.iv_add).setOnClickListener(this);
        findViewById(R.id.bt_ok).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.user_top_view_title);
        etNumber = (EditText) findViewById(R.id.et_number);
        title.setText("提货申请");

        noAddressView = (LinearLayout) findViewById(R.id.order_confirm_no_address);
        addressView = (LinearLayout) findViewById(R.id.order_confirm_address_view);
        mName = (TextView) findViewById(R.id.tv_consignee_name);
        mMobile = (TextView) findViewById(R.id.tv_consignee_phone);
        mAddress = (TextView) findViewById(R.id.tv_consignee_address);
        findViewById(R.id.ll_shipping_type).setOnClickListener(this);
        mShippingType = (TextView) findViewById(R.id.tv_shipping_type);
        tvPeriod = (TextView) findViewById(R.id.tv_period);
        tvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
        tvNumber = (TextView) findViewById(R.id.tv_number);


        noAddressView.setOnClickListener(this);
        addressView.setOnClickListener(this);

        mProDialog = new MyProgressDialog(this);
        mConsigneeListModel = new ConsigneeListModel(this);
        // The list request reports back through OnHttpResponse on this activity, which fills the
        // address block.
        mConsigneeListModel.getConsigneeLists(this, mProDialog.mDialog, false);


        Intent intent = getIntent();
        goods_name = intent.getStringExtra("goods_name");
        placing_id = intent.getStringExtra("placing_id");
        String number = intent.getStringExtra("number");
        // The launching intent must carry "number" as a decimal string; Integer.parseInt throws
        // NumberFormatException on null or non-numeric text, so the screen cannot open without it.
        numberInt = Integer.parseInt(number);
        period_number = intent.getStringExtra("period_number");


        tvGoodsName.setText(goods_name);
        tvPeriod.setText(period_number);
        tvNumber.setText(number);
        initLister();
    }

    private void initLister() {


        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text is left alone so the user can clear the field while typing; the
                // layout listener below puts "1" back once the keyboard closes.
                if (!s.toString().equals("")) {
                    int selectionStart = etNumber.getSelectionStart();
                    etNumber.removeTextChangedListener(this);// remove
                    // 先去掉监听器，否则会出现栈溢出

                    int num = Utils.parseQuantity(s.toString());
                    // Example with numberInt 5: typing "8" shows the stock toast and becomes "5",
                    // typing "0" shows the cannot-minus toast and becomes "1", and "3" is written
                    // back unchanged.
                    if (num > numberInt) {
                        ToastUtil.toastShow(PickingGoodsActivity.this,
                                PickingGoodsActivity.this.getResources().getString(R.string.product_stock_error));
                        num = numberInt;
                    } else if (num == 0) {
                        num = 1;
                        ToastUtil.toastShow(PickingGoodsActivity.this,
                                PickingGoodsActivity.this.getResources().getString(R.string.the_goods_cant_minus));
                    }
                    etNumber.setText(num + "");
                    // setText can shorten the text, for example "12" clamped to "5", and
                    // setSelection throws IndexOutOfBoundsException past the end, so in that case
                    // the cursor goes to the end and otherwise returns to where it was.
                    if (selectionStart > etNumber.getText().toString().length()) {
                        etNumber.setSelection(etNumber.getText().toString().length());
                    } else {
                        etNumber.setSelection(selectionStart);
                    }

                    etNumber.addTextChangedListener(this);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Layout changes of the root view are used to notice the soft keyboard opening or closing,
        // since the window's visible frame shrinks while it is up.
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (isKeyboardShown(PickingGoodsActivity.this.view)) {
                    Log.d("LYP", "监听到软键盘弹起");
                } else {
                    Log.d("LYP", "监听到软件盘关闭");
                    if ("".equals(etNumber.getText().toString().trim())) {
                        // This setText goes through the text watcher, which keeps "1" when
                        // numberInt is at least 1 and turns it into "0" when numberInt is 0.
                        etNumber.setText("1");
                    }
                }
            }
        });

    }


    /*
进入页面发送请求，获得数据刷新页面
 */
    @Override
    public void OnHttpResponse(HttpApi api) {

        // An empty list leaves the no-address view as laid out and addressId null.
        if (mConsigneeListModel.consignees.size() > 0) {
            addressView.setVisibility(View.VISIBLE);
            noAddressView.setVisibility(View.GONE);

            // The first consignee flagged as default wins; if none is flagged, the first entry is
            // used unless a consignee is already shown.
            for (int i = 0; i < mConsigneeListModel.consignees.size(); i++) {
                if (mConsigneeListModel.consignees.get(i).is_default == true) {
                    mConsignee = mConsigneeListModel.consignees.get(i);
                    break;
                }
            }
            if (mConsignee == null && mConsigneeListModel.consignees.size() > 0) {
                mConsignee = mConsigneeListModel.consignees.get(0);
            }
            mName.setText(mConsignee.name);//姓名
            mMobile.setText(mConsignee.mobile);//手机号码
            //地区
            String address = "";
            // Region names are joined with no separator, then two spaces and the street address
            // follow; regions "A" and "B" with address "C" read "AB  C". onActivityResult builds
            // the label the same way.
            for (int i = 0; i < mConsignee.regions.size(); i++) {
                REGION region = mConsignee.regions.get(i);
                address += region.name;
            }
            mAddress.setText(address + "  " + mConsignee.address);//详细地址
            addressId = mConsignee.id;

        }
    }

    /**
     * Events are cast to Message without a type check, so only Message objects should be posted to
     * this subscriber; only the code compared here acts, by closing the screen.
     */
    public void onEvent(Object event) {
        Message msg = (Message) event;
        if (msg.what == 10084) {//收到消息，结束当前Activity
            finish();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.order_confirm_address_view:
                LeancloudUtil.onEvent(this, "/checkout", "click/address");
                // Opening the address picker resets the shipping label to its default string, so
                // any vendor name shown before is cleared.
                mShippingType.setText(getResources().getString(R.string.order_shipping_type));
                Intent addrSelect = new Intent(this, AddressSelectActivity.class);

                if (mConsignee != null) {
                    addrSelect.putExtra("consignee", mConsignee);
                }
                startActivityForResult(addrSelect, ADDRESS_REQUEST);
                break;
            case R.id.order_confirm_no_address:
                Intent intent = new Intent(this, AddAddressActivity.class);
                // The add-address screen uses the same request code, so its OK result is handled
                // by the address branch of onActivityResult, which reads a "consignee" extra.
                intent.putExtra("isUse", true);
                startActivityForResult(intent, ADDRESS_REQUEST);
                this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;

            case R.id.ll_shipping_type:
                //选择配送方式
                Intent intent1 = new Intent(this, ShippingActivity.class);
                startActivityForResult(intent1, SHIPPING_REQUEST);
                break;

            case R.id.iv_subtract://减号
                // An empty field counts as 1 before parsing, so pressing minus on an empty field
                // leaves "1" and shows the cannot-minus toast.
                if (etNumber.getText().toString().equals("")) {
                    etNumber.setText("1");
                }
                int editCount = Integer.valueOf(etNumber.getText().toString());
                if (editCount <= 1) {
                    ToastUtil.toastShow(this, getResources().getString(R.string.the_goods_cant_minus));
                } else {
                    // The new text passes through the text watcher, which may clamp it again; the
                    // cursor is then moved to the end.
                    etNumber.setText((editCount - 1) + "");
                    etNumber.setSelection(etNumber.getText().toString().length());
                }

                break;
            case R.id.iv_add://加号
                if (etNumber.getText().toString().equals("")) {
                    etNumber.setText("1");
                }
                int editCount1 = Integer.valueOf(etNumber.getText().toString());
                // With numberInt 3, plus moves 2 to 3, and at 3 only the stock toast appears.
                if (editCount1 >= numberInt) {
                    ToastUtil.toastShow(this, getResources().getString(R.string.product_stock_error));
                } else {
                    etNumber.setText((editCount1 + 1) + "");
                    etNumber.setSelection(etNumber.getText().toString().length());
                }
                break;
            case R.id.bt_ok://提货确认订单
                // A consignee id is required; it comes from the list response or from the address
                // picker.
                if (addressId == null) {
                    ToastUtil.toastShow(this, "请选择收货地址");
                    break;
                }
                // An empty field is sent as "1"; the text watcher runs on this setText before the
                // extras are read.
                if ("".equals(etNumber.getText().toString().trim())) {
                    etNumber.setText("1");
                }
                Intent intent2 = new Intent(this, PickingAffirmOrderActivity.class);
                intent2.putExtra("goods_name", goods_name);
                intent2.putExtra("placing_id", placing_id);
                intent2.putExtra("period_number", period_number);
                intent2.putExtra("addressId", addressId);
                intent2.putExtra("number", etNumber.getText().toString().trim());
                startActivity(intent2);
                break;
            case R.id.user_top_view_back:
                finish();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and any other request codes leave the shown choices unchanged.
        if (resultCode == RESULT_OK && requestCode == ADDRESS_REQUEST) {
            addressView.setVisibility(View.VISIBLE);
            noAddressView.setVisibility(View.GONE);

            // The returned intent must carry a serializable CONSIGNEE under "consignee"; it
            // replaces the shown consignee and becomes the addressId sent on confirm.
            mConsignee = (CONSIGNEE) data.getSerializableExtra("consignee");
            mName.setText(mConsignee.name);//姓名
            mMobile.setText(mConsignee.mobile);//手机号码
            //地区
            String address = "";
            for (int i = 0; i < mConsignee.regions.size(); i++) {
                REGION region = mConsignee.regions.get(i);
                address += region.name;
            }
            mAddress.setText(address + "  " + mConsignee.address);//详细地址
            addressId = mConsignee.id;
        } else if (resultCode == RESULT_OK && requestCode == SHIPPING_REQUEST) {
            // The shipping picker returns a SHIPPING_VENDOR under ShippingActivity.SHIPPING; only
            // its name is kept, as label text.
            mShippingType.setText(((SHIPPING_VENDOR) data.getSerializableExtra(ShippingActivity.SHIPPING)).name);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * Compares the root view's bottom with the bottom of the window's visible frame; a gap larger
     * than 100 dp counts as an open keyboard.
     */
    public boolean isKeyboardShown(View rootView) {
        final int SOFT_KEYBOARD_HEIGHT_DP_THRESHOLD = 100;

        final Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);

        final DisplayMetrics metrics = rootView.getResources().getDisplayMetrics();
        // Example at density 3.0: the threshold is 300 px, so a 750 px gap returns true and a 60
        // px gap returns false.
        final int heightDiff = rootView.getBottom() - r.bottom;
        /* Threshold size: dp to pixels, multiply with display density */
        final boolean isKeyboardShown = heightDiff > SOFT_KEYBOARD_HEIGHT_DP_THRESHOLD * metrics.density;

        return isKeyboardShown;
    }
}
