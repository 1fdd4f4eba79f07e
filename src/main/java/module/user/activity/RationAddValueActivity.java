/*
 * Shows the add-value offer for one goods item, loaded by a goods_id from the launching intent: a
 * list header with image, name, price, period and period limit, followed by rows of the user's
 * holdings. The response's status decides whether the buy controls appear, and the response fills
 * the two caps a quantity must respect, the period limit and the user's holding count. The text
 * watcher and the plus and minus buttons all clamp against these caps, and the buy button forwards
 * goods, period and quantity to the order confirmation screen. Event-bus messages, received
 * between onCreate and onDestroy, either show a payment dialog or close the screen.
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

import brarilia.model.RationAddValueModel;
import brarilia.protocol.RationAddValueApi;
import brarilia.protocol.RationAddValueBean;
import brarilia.protocol.RationAddValueUserHoldBean;
import brarilia.protocol.WaitRationGoodsBean;
import brarilia.protocol.WaitRationPeriodBean;

import uikit.component.BaseActivity;
import uikit.component.ToastUtil;
import uikit.component.view.XListView;

/**
 * 寄存增值页面
 */
public class RationAddValueActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {

    private XListView listView;
    private EditText etNumber;
    private TextView tvPeriod, tvName, tvCurrentPrice, tvOriginalPrice, tvNumber;
    private SimpleDraweeView ivImage;
    private RationAddValueModel addValueModel;
    /**
     * Last response payload; null until it arrives, and while it is null the text watcher forces
     * the field to "0".
     */
    private RationAddValueBean data;
    private View view, llBuy, rlNumber, llPeriod;
    /**
     * Cap from the user's holdings, parsed from user_number on each response; 0 before the first
     * one.
     */
    private int maxNumber;
    /**
     * Set only for a status other than "0"; the buy button does nothing while it or goods_info is
     * null.
     */
    private WaitRationPeriodBean period_info;
    private WaitRationGoodsBean goods_info;
    /**
     * Cap from the period's max_number; set only when status is not "0", so it keeps its earlier
     * value (0 on the first response) while the buy section is hidden.
     */
    private int maxNumberPeriod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ration_add_value);
        // The guard avoids a second registration of this instance; onDestroy unregisters it.
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
        addValueModel = new RationAddValueModel(this);
        Intent intent0 = getIntent();
        String goods_id = intent0.getStringExtra("goods_id");
        // The goods id selects which item's data the request loads; the result comes back through
        // OnHttpResponse.
        addValueModel.getRationAddValue(this, goods_id);

        view = findViewById(R.id.view);
        findViewById(R.id.user_top_view_back).setOnClickListener(this);
        findViewById(R.id.tv_buy).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.user_top_view_title);
        listView = (XListView) findViewById(R.id.listView);
        llBuy = findViewById(R.id.ll_buy);
        View mNonetLayout = findViewById(R.id.no_network);
        title.setText("寄存增值");


        // The header is inflated without a parent and added to the list, so it scrolls with the
        // holdings rows; its controls are looked up on the header, not on the activity.
        View head = View.inflate(this, R.layout.head_ration_add_value, null);
        rlNumber = head.findViewById(R.id.rl_number);

        head.findViewById(R.id.iv_subtract).setOnClickListener(this);
        head.findViewById(R.id.iv_add).setOnClickListener(this);
        tvPeriod = (TextView) head.findViewById(R.id.tv_period);
        llPeriod = head.findViewById(R.id.ll_period);
        tvName = (TextView) head.findViewById(R.id.tv_name);
        tvCurrentPrice = (TextView) head.findViewById(R.id.tv_current_price);
        tvOriginalPrice = (TextView) head.findViewById(R.id.tv_original_price);
        tvNumber = (TextView) head.findViewById(R.id.tv_number);
        etNumber = (EditText) head.findViewById(R.id.et_number);
        ivImage = (SimpleDraweeView) head.findViewById(R.id.iv_image);

        listView.addHeaderView(head);

        // Paging and pull-to-refresh are turned off because the page is filled by a single
        // request.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.loadMoreHide();
        // Only visibility depends on the network check; the data request above is sent either way.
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
        // Only the add-value response is handled; responses of other API classes are ignored.
        if (api.getClass() == RationAddValueApi.class) {
            data = addValueModel.rationAddValueApi.response.data;
            ArrayList<RationAddValueUserHoldBean> user_qualification = data.user_qualification;


            // Status "0" hides the buy bar, quantity row and period row and skips reading
            // period_info.
            if ("0".equals(data.status)) {//隐藏购买相关模块
                llBuy.setVisibility(View.GONE);
                rlNumber.setVisibility(View.GONE);
                llPeriod.setVisibility(View.GONE);
            } else {
                llBuy.setVisibility(View.VISIBLE);
                rlNumber.setVisibility(View.VISIBLE);
                llPeriod.setVisibility(View.VISIBLE);
                period_info = data.period_info;
                tvPeriod.setText(period_info.period_number);

                // max_number must be a decimal string, or parseInt throws NumberFormatException;
                // the same text is shown as the period limit.
                maxNumberPeriod = Integer.parseInt(period_info.max_number);
                tvNumber.setText(period_info.max_number);
            }


            goods_info = data.goods_info;
            tvName.setText(goods_info.goods_name);
            tvCurrentPrice.setText("¥" + goods_info.placing_price);

            // user_number must likewise be a decimal string.
            maxNumber = Integer.parseInt(data.user_number);
            // Only the first photo's large URL is used, and only when the photo list is non-empty.
            if (goods_info.default_photo != null && goods_info.default_photo.size() != 0) {
                ImageLoaderUtils.getInstance().setImage(ivImage, goods_info.default_photo.get(0).large);
            }

            // A new adapter is built from user_qualification on each response.
            RationAddValueAdapter adapter = new RationAddValueAdapter(this, user_qualification);
            listView.setAdapter(adapter);


        }


    }

    private void initLister() {
        etNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                if (!s.toString().equals("")) {

                    int selectionStart = etNumber.getSelectionStart();
                    etNumber.removeTextChangedListener(this);// remove
                    // 先去掉监听器，否则会出现栈溢出

                    int num = Utils.parseQuantity(s.toString());
                    // Before the response arrives both caps are unknown, so any non-empty entry is
                    // replaced by "0".
                    if (data != null) {
                        // The period limit is checked first, then the holdings. With a period
                        // limit of 10 and holdings of 3, "0" becomes "1" and "12" becomes "3".
                        if (num > maxNumberPeriod) {
                            ToastUtil.toastShow(RationAddValueActivity.this,
                                    getResources().getString(R.string.product_stock_error));
                            num = maxNumberPeriod;

                        } else if (num == 0) {
                            num = 1;
                            ToastUtil.toastShow(RationAddValueActivity.this,
                                    getResources().getString(R.string.the_goods_cant_minus));
                        }
                        // The holdings cap is applied last, so it can lower a value the earlier
                        // step raised: with holdings 0, "0" first becomes "1" and then "0".
                        if (num > maxNumber) {
                            ToastUtil.toastShow(RationAddValueActivity.this,
                                    "持有寄存额不足");
                            num = maxNumber;
                        }
                        etNumber.setText(num + "");
                    } else {
                        num = 0;
                        etNumber.setText(num + "");
                    }


                    // The clamped text can be shorter than what was typed, and setSelection throws
                    // IndexOutOfBoundsException beyond the end, so in that case the cursor is
                    // moved to the end.
                    if (selectionStart > etNumber.getText().toString().length()) {
                        etNumber.setSelection(etNumber.getText().toString()
                                .length());
                    } else {
                        etNumber.setSelection(selectionStart);
                    }

                    etNumber.addTextChangedListener(this);// 将监听器重新设置上去
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        // When the keyboard closes on an empty field, "1" is written back; that setText passes
        // through the watcher, which turns it into "0" before the response has arrived.
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (isKeyboardShown(RationAddValueActivity.this.view)) {
                    Log.d("LYP", "监听到软键盘弹起");
                } else {
                    Log.d("LYP", "监听到软件盘关闭");
                    if ("".equals(etNumber.getText().toString().trim())) {
                        etNumber.setText("1");
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_buy:
                // Nothing happens until a response with a non-"0" status has filled period_info;
                // goods_info is set by any response.
                if (period_info == null || goods_info == null) {
                    return;
                }
                Intent intent = new Intent(this, RationAffirmOrderActivity.class);
                intent.putExtra("goods_name", goods_info.goods_name);
                intent.putExtra("placing_price", goods_info.placing_price);
                intent.putExtra("period_number", period_info.period_number);
                intent.putExtra("period_id", period_info.period_id);
                intent.putExtra("ration_number", etNumber.getText().toString().trim());
                startActivity(intent);
                break;
            case R.id.iv_subtract:
                // An empty field counts as "1"; at 1 or below only the cannot-minus toast appears.
                if (etNumber.getText().toString().equals("")) {
                    etNumber.setText("1");
                }
                int editCount = Integer.valueOf(etNumber.getText().toString());
                if (editCount <= 1) {
                    ToastUtil.toastShow(this, getResources().getString(R.string.the_goods_cant_minus));
                } else {
                    etNumber.setText((editCount - 1) + "");
                    etNumber.setSelection(etNumber.getText().toString().length());
                }

                break;
            case R.id.iv_add:
                if (etNumber.getText().toString().equals("")) {
                    etNumber.setText("1");
                }
                int editCount1 = Integer.valueOf(etNumber.getText().toString());
                // The holdings cap is tested before the period cap, so with holdings 2 and period
                // limit 5 plus stops at 2 with the holdings toast, while with holdings 5 and limit
                // 2 it stops at 2 with the stock toast.
                if (editCount1 >= maxNumber) {
                    ToastUtil.toastShow(this, "持有寄存额不足！");
                } else {
                    if (editCount1 >= maxNumberPeriod) {
                        ToastUtil.toastShow(this, getResources().getString(R.string.product_stock_error));
                    } else {
                        etNumber.setText((editCount1 + 1) + "");
                        etNumber.setSelection(etNumber.getText().toString().length());
                    }
                }
                break;
            case R.id.user_top_view_back:
                finish();
                break;
        }
    }

    /**
     * Events are cast to Message without a type check, so only Message objects should reach this
     * subscriber; one code opens a dialog with the payment text and buttons given here, another
     * closes the screen.
     */
    public void onEvent(Object event) {
        Message msg = (Message) event;
        if (msg.what == 10082) {//付款成功，弹出提示框
            Log.d("LYP", "收到了！");

            DialogMessage mDialog = new DialogMessage(this,
                    0, "付款成功", "委托中，请耐心等待结果", "确定", "查看明细");
            mDialog.show();
        } else if (msg.what == 10025) {
            finish();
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
     * Measures the gap between the root view's bottom and the visible frame's bottom against 100
     * dp in pixels; at density 2.0 the cut-off is 200 px, so a 600 px gap reads as an open
     * keyboard.
     */
    public boolean isKeyboardShown(View rootView) {
        final int SOFT_KEYBOARD_HEIGHT_DP_THRESHOLD = 100;

        final Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);

        final DisplayMetrics metrics = rootView.getResources().getDisplayMetrics();
        final int heightDiff = rootView.getBottom() - r.bottom;
        /* Threshold size: dp to pixels, multiply with display density */
        final boolean isKeyboardShown = heightDiff > SOFT_KEYBOARD_HEIGHT_DP_THRESHOLD * metrics.density;

        return isKeyboardShown;
    }

}
