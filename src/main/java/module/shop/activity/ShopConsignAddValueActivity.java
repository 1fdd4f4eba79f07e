/*
 * Shows a screen for buying one store's goods item from a consignment holding and picking it up.
 * onCreate reads goods_id and store_id from the launch intent, asks ShopConsignAddValueModel for
 * the data with this activity as callback, and builds a list header. OnHttpResponse then fills the
 * header, stores two quantity limits and sets the qualification list. The limits are the period's
 * max_number and the user's user_number. The text watcher and the +/- buttons keep the quantity
 * within them. The buy button forwards goods, period, quantity and store to
 * ShopRationAffirmOrderActivity, and EventBus messages handled between onCreate and onDestroy can
 * show a dialog or close the screen.
 */
package module.shop.activity;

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
import android.widget.TextView;

import com.beitaimaoyi.xinlingshou.R;
import com.facebook.drawee.view.SimpleDraweeView;

import foundation.eventbus.EventBus;
import foundation.helper.NetUtil;
import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.user.adapter.RationAddValueAdapter;
import module.user.view.DialogMessage;

import brarilia.model.ShopConsignAddValueModel;
import brarilia.protocol.RationAddValueBean;
import brarilia.protocol.RationAddValueUserHoldBean;
import brarilia.protocol.ShopConsignAddValueApi;
import brarilia.protocol.WaitRationGoodsBean;
import brarilia.protocol.WaitRationPeriodBean;

import uikit.component.BaseActivity;
import uikit.component.ToastUtil;
import uikit.component.view.XListView;

public class ShopConsignAddValueActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse{

    /**
     * Root view watched only by the layout-change listener that detects the soft keyboard closing.
     */
    private View view;
    private View rlNumber;
    private View llPeriod;
    private View  llBuy;
    private TextView  tvPeriod;
    private TextView tvName;
    private TextView tvCurrentPrice;
    private TextView tvOriginalPrice;
    private TextView tvNumber;
    private EditText etNumber;
    private XListView listView;
    private SimpleDraweeView ivImage;
    /**
     * Cap taken from data.user_number, the user's held amount; the quantity may never exceed it.
     */
    private int maxNumber;
    /**
     * Cap taken from period_info.max_number; it stays 0 when the response status is "0", because
     * that branch never sets it.
     */
    private int maxNumberPeriod;
    private String storeId;

    private ShopConsignAddValueModel addValueModel;
    /**
     * Null until the first response, which is why the watcher and the buy button check these
     * before use.
     */
    private RationAddValueBean data;
    private WaitRationPeriodBean period_info;
    private WaitRationGoodsBean goods_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ration_add_value);
        // Guarded so the activity is never registered twice; onDestroy undoes it with the matching
        // check.
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }

        addValueModel = new ShopConsignAddValueModel(this);
        // 获取门店goodsId和storeId
        String goods_id = getIntent().getStringExtra("goods_id");
        storeId = getIntent().getStringExtra("store_id");
        // The answer is delivered to OnHttpResponse, which writes into the header views found
        // below.
        addValueModel.getAddValueData(this, goods_id, storeId);

        view = findViewById(R.id.view);
        findViewById(R.id.user_top_view_back).setOnClickListener(this);
        TextView tv_buy = (TextView) findViewById(R.id.tv_buy);
        tv_buy.setText("购买并提货");
        tv_buy.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.user_top_view_title);
        listView = (XListView) findViewById(R.id.listView);
        llBuy = (View) findViewById(R.id.ll_buy);
        View mNonetLayout = (View) findViewById(R.id.no_network);

        title.setText("寄存自提");

        // Inflated with no parent and added as a list header so the goods details scroll together
        // with the qualification rows.
        View head  = View.inflate(this,R.layout.head_ration_add_value,null);
        rlNumber = head.findViewById(R.id.rl_number);
        head.findViewById(R.id.iv_subtract).setOnClickListener(this);
        head.findViewById(R.id.iv_add).setOnClickListener(this);
        tvPeriod = (TextView) head.findViewById(R.id.tv_period);
        llPeriod = head.findViewById(R.id.ll_period);
        // Hidden here, and nothing in this class makes it visible again.
        llPeriod.setVisibility(View.GONE);
        tvName = (TextView) head.findViewById(R.id.tv_name);
        tvCurrentPrice = (TextView) head.findViewById(R.id.tv_current_price);
        tvOriginalPrice = (TextView) head.findViewById(R.id.tv_original_price);
        tvNumber = (TextView) head.findViewById(R.id.tv_number);
        etNumber = (EditText) head.findViewById(R.id.et_number);
        ivImage = (SimpleDraweeView) head.findViewById(R.id.iv_image);

        listView.addHeaderView(head);

        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.loadMoreHide();
        // Either the no-network layout or the list is shown, never both.
        if (NetUtil.checkNet(this)) {
            mNonetLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            listView.startHeaderRefresh();
        } else {
            mNonetLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
        initLister();
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Exact class comparison, so a subclass of ShopConsignAddValueApi would not match.
        if(api.getClass() == ShopConsignAddValueApi.class){
            data = addValueModel.bean.data;
            ArrayList<RationAddValueUserHoldBean> user_qualification = data.user_qualification;
            // Status "0" hides the buy bar and quantity row and leaves period_info null, so a buy
            // click then does nothing.
            if("0".equals(data.status)){
                llBuy.setVisibility(View.GONE);
                rlNumber.setVisibility(View.GONE);
            }else{
                llBuy.setVisibility(View.VISIBLE);
                rlNumber.setVisibility(View.VISIBLE);
                period_info = data.period_info;
                tvPeriod.setText(period_info.period_number);
                // max_number must be a decimal integer string, otherwise parseInt throws
                // NumberFormatException; the same holds for user_number below.
                maxNumberPeriod = Integer.parseInt(period_info.max_number);
                tvNumber.setText(period_info.max_number);
            }
            goods_info = data.goods_info;
            tvName.setText(goods_info.goods_name);
            tvCurrentPrice.setText("¥" + goods_info.placing_price);
            maxNumber = Integer.parseInt(data.user_number);
            // Only the first photo's large image is shown, and nothing is loaded for a null or
            // empty photo list.
            if(goods_info.default_photo != null && goods_info.default_photo.size() != 0){
                ImageLoaderUtils.getInstance().setImage(ivImage,goods_info.default_photo.get(0).large);
            }
            // A new adapter is built on every response, replacing the previous list contents.
            RationAddValueAdapter adapter = new RationAddValueAdapter(this,user_qualification);
            listView.setAdapter(adapter);
        }
    }

    private void initLister() {
        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text is left alone so the user can clear the field; closing the keyboard
                // later refills it with 1.
                if (!s.toString().equals("")) {
                    // Caret position is saved before the text is rewritten, so it can be restored
                    // afterwards.
                    int index = etNumber.getSelectionStart();
                    // Removed so the setText calls below do not re-enter this method; it is added
                    // back at the end.
                    etNumber.removeTextChangedListener(this);
                    // Text that is not an int, such as a value past Integer.MAX_VALUE, is taken as
                    // Integer.MAX_VALUE and cut below.
                    int num = Utils.parseQuantity(s.toString());
                    // Until the response arrives, any input is forced to 0.
                    if(data != null){
                        // The period limit is checked first, then the holding. With
                        // maxNumberPeriod 5, maxNumber 3 and input 8, the result is 3.
                        if(num > maxNumberPeriod){
                            ToastUtil.toastShow(ShopConsignAddValueActivity.this, getResources().getString(R.string.product_stock_error));
                            num = maxNumberPeriod;
                        }else if(num == 0){
                            num = 1;
                            ToastUtil.toastShow(ShopConsignAddValueActivity.this, getResources().getString(R.string.the_goods_cant_minus));
                        }
                        if(num > maxNumber){
                            ToastUtil.toastShow(ShopConsignAddValueActivity.this,"持有寄存额不足");
                            num = maxNumber;
                        }
                        etNumber.setText(num+"");
                    }else{
                        num = 0;
                        etNumber.setText(num+"");
                    }

                    // The caret is clamped to the new text length. For example, typing "12" with
                    // the caret at 2 and a cap of 5 gives "5", so the caret moves to 1.
                    if (index > etNumber.getText().toString().length()) {
                        etNumber.setSelection(etNumber.getText().toString().length());
                    } else {
                        etNumber.setSelection(index);
                    }
                    etNumber.addTextChangedListener(this);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Used to react to the soft keyboard opening or closing, since the visible frame changes
        // the layout.
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (isKeyboardShown(view)) {
                    Log.d("DEV", "监听到软键盘弹起");
                } else {
                    Log.d("DEV", "监听到软件盘关闭");
                    // On close, an empty field is set to "1". That setText passes through the
                    // watcher, which clamps it like typed input.
                    if ("".equals(etNumber.getText().toString().trim())){
                        etNumber.setText("1");
                    }
                }
            }


        });

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                finish();
                break;
            case R.id.iv_subtract:
                // Empty text counts as 1. This setText also runs through the watcher first.
                if (etNumber.getText().toString().equals("")) {
                    etNumber.setText("1");
                }
                int editCount_delete = Integer.valueOf(etNumber.getText().toString());
                // The field never goes below 1 by this button.
                if (editCount_delete <= 1) {
                    ToastUtil.toastShow(ShopConsignAddValueActivity.this, getResources().getString(R.string.the_goods_cant_minus));
                } else {
                    editCount_delete--;
                    etNumber.setText(editCount_delete+"");
                    etNumber.setSelection(etNumber.getText().toString().length());
                }
                break;
            case R.id.iv_add:
                if (etNumber.getText().toString().equals("")) {
                    etNumber.setText("1");
                }
                int editCount_add = Integer.valueOf(etNumber.getText().toString());
                // The holding is checked before the period cap. With maxNumber 3, maxNumberPeriod
                // 5 and value 3, the holding toast is shown and the value stays 3.
                if(editCount_add >= maxNumber){
                    ToastUtil.toastShow(ShopConsignAddValueActivity.this,"持有寄存额不足！");
                }else if(editCount_add >= maxNumberPeriod){
                    ToastUtil.toastShow(ShopConsignAddValueActivity.this,getResources().getString(R.string.product_stock_error));
                }else{
                    editCount_add++;
                    etNumber.setText(editCount_add+"");
                    etNumber.setSelection(etNumber.getText().toString().length());
                }
                break;
            case R.id.tv_buy:
                // Both are set only after a response whose status is not "0".
                if(period_info != null && goods_info != null){
                    //跳转到确认订单页面
                    Intent intent = new Intent(this, ShopRationAffirmOrderActivity.class);
                    intent.putExtra("goods_name", goods_info.goods_name);
                    intent.putExtra("placing_price", goods_info.placing_price);
                    intent.putExtra("period_number", period_info.period_number);
                    intent.putExtra("period_id", period_info.period_id);
                    // Quantity is passed as the trimmed field text, not as a number.
                    intent.putExtra("ration_number", etNumber.getText().toString().trim());
                    intent.putExtra("store_id", storeId);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Every event is cast to Message. Only two what codes are acted on, and other codes are
     * ignored.
     */
    public void onEvent(Object event){
        Message msg = (Message) event;
        if (msg.what == 10082) {
            Log.d("DEV","收到了！");
            // Shown as a dialog on top of this screen, which stays open.
            DialogMessage mDialog = new DialogMessage(ShopConsignAddValueActivity.this, 0, "付款成功", "委托中，请耐心等待结果", "确定", "查看明细");
            mDialog.show();
        } else if (msg.what == 10025) {
            finish();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the guarded registration in onCreate.
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    // 判断软键盘是否打开
    public boolean isKeyboardShown(View rootView) {
        // A threshold in dp, scaled by density below; at density 3.0 the gap must exceed 300 px to
        // count as an open keyboard.
        final int softKeyboardHeight = 100;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        // Height of the view hidden below the visible window frame, which is where the keyboard
        // covers it.
        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > softKeyboardHeight * dm.density;
    }
}
