/*
 * Shows the payment-success screen for an order passed in as a serializable extra, and in onCreate
 * requests that order's details through OrderInfoModel. When the EcOrderGetApi response arrives,
 * the first goods line decides whether to show the button that opens RationAddValueActivity,
 * together with a dialog. Back, from either the toolbar or the key, opens OrdersActivity when the
 * screen came from order confirmation. Otherwise it posts an EventBus message with what 10021 and
 * arg1 1. Either way the screen then finishes. The detail link opens OrderDetailActivity with the
 * pay-evaluate flag set.
 */
package module.tradecore.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.brarilia.view.DialogRation;
import module.user.activity.RationAddValueActivity;

import brarilia.model.OrderInfoModel;
import brarilia.protocol.EcOrderGetApi;
import brarilia.protocol.ORDER;
import brarilia.protocol.ORDER_GOODS;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;

/**
 * 支付成功页面
 */
public class OrderPaySuccessActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {
    /**
     * 页面来源
     */
    public static final String SOURCE_TYPE = "source_type";
    /**
     * Static, so every instance shares it. It is overwritten in each onCreate from SOURCE_TYPE and
     * defaults to 0, which matches none of the three constants below.
     */
    public static int sourceType;

    /**
     * ORDER_LIST and ORDER_DETAIL are never compared in this class; only ORDER_CONFIRM changes
     * what back does.
     */
    public static int ORDER_LIST = 1;

    public static int ORDER_DETAIL = 2;
    /**
     * 确认订单
     */
    public static int ORDER_CONFIRM = 3;

    private ImageView mEmptyImg;

    private TextView mTitle;

    private TextView mOrderDetail;
    /**
     * 推荐配资  判断是配资状态  0 1  0不是配货  1是配货
     */
    private TextView goRation;

    private TextView mEmptyTips;
    /**
     * 支付方式
     */
    private String pay_type;

    public static String PAY_TYPE = "pay_type";
    public static String ORDER = "order";

    private ORDER mOrder;

    private ORDER_GOODS orderGoods;
    private OrderInfoModel orderInfoModel;

    private ImageView mBack;


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay_success);
        mOrder = (ORDER) this.getIntent().getSerializableExtra(ORDER);
        sourceType = this.getIntent().getIntExtra(SOURCE_TYPE, 0);
        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);

        mOrderDetail = (TextView) findViewById(R.id.go_order_detail);
        goRation = (TextView) findViewById(R.id.go_ration);
        mEmptyTips = (TextView) findViewById(R.id.order_pay_success_tips);
        mEmptyImg = (ImageView) findViewById(R.id.order_pay_success_img);
        // Read with getSerializableExtra and cast, so when the extra is present it must be a
        // String.
        pay_type = (String) this.getIntent().getSerializableExtra(PAY_TYPE);
        mBack.setOnClickListener(this);
        mOrderDetail.setOnClickListener(this);
        goRation.setOnClickListener(this);
        mEmptyImg.setImageBitmap(ThemeCenter.getInstance().getPaymentSuccessEmptyIcon());
        mOrderDetail.setTextSize(ThemeCenter.getInstance().getH2Size());
        goRation.setTextSize(ThemeCenter.getInstance().getH2Size());
        mEmptyTips.setTextSize(ThemeCenter.getInstance().getH2Size());
        mEmptyTips.setTextColor(ThemeCenter.getInstance().getTextColor());


        mTitle.setText(getResources().getString(R.string.paid_success));
        orderInfoModel = new OrderInfoModel(this);
        // mOrder must be present here. This activity is passed in and implements HttpApiResponse,
        // and OnHttpResponse reads orderInfoModel.order once EcOrderGetApi answers.
        orderInfoModel.getOrderDetail(this, mOrder.id, new MyProgressDialog(this).mDialog);

        // If pay_type equals the cod_tips string, the title also changes to it. Any non-empty
        // pay_type is shown after the pay_type label. With no pay_type, the tip repeats the
        // paid-success text.
        if (!TextUtils.isEmpty(pay_type)) {
            if (pay_type.equals(getString(R.string.cod_tips))) {
                mTitle.setText(R.string.cod_tips);
            }
            mEmptyTips.setText(getString(R.string.pay_type) + pay_type);
        } else {
            mEmptyTips.setText(getResources().getString(R.string.paid_success));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                if (sourceType == ORDER_CONFIRM) {
                    Intent intent = new Intent(this, OrdersActivity.class);
                    intent.putExtra("order_type", 1);
                    intent.putExtra("source_type", sourceType);
                    startActivity(intent);
                } else {
                    Message message = new Message();
                    message.what = 10021;
                    message.arg1 = 1;
                    EventBus.getDefault().post(message);
                }
                finish();
                break;
            case R.id.go_order_detail:
                // finish does not stop this method, so goOrderDetail still starts the next screen,
                // and this one closes after the click returns.
                finish();
                goOrderDetail();
                break;
            case R.id.go_ration:
                Intent intent2 = new Intent(this, RationAddValueActivity.class);
                // orderGoods is filled in OnHttpResponse, which is also where this button is made
                // visible.
                intent2.putExtra("goods_id", orderGoods.product.id);
                startActivity(intent2);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                finish();
                break;

            default:
                break;
        }
    }

    private void goOrderDetail() {
        Intent intent = new Intent(this, OrderDetailActivity.class);
        intent.putExtra(OrderDetailActivity.ORDER_ID, mOrder.id);
        //支付成功后直接评价
        intent.putExtra(OrderDetailActivity.PAY_EVALU, true);
        intent.putExtra(OrderDetailActivity.ORDER_TYPE, mOrder.order_type);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same routing as the toolbar back button. Keys other than back are passed on to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (sourceType == ORDER_CONFIRM) {
                Intent intent = new Intent(this, OrdersActivity.class);
                intent.putExtra("order_type", 1);
                intent.putExtra("source_type", sourceType);
                startActivity(intent);
            } else {
                Message message = new Message();
                message.what = 10021;
                message.arg1 = 1;
                EventBus.getDefault().post(message);

            }
            finish();
            // Returning true consumes the key, so the default back handling does not also run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Compared by exact class, so a response from any other api is ignored.
        if (api.getClass() == EcOrderGetApi.class) {
            // Only the first goods line is considered, even for an order with several lines.
            orderGoods = orderInfoModel.order.goods.get(0);
            // is_placing "1" shows the button and a dialog that a tap outside cannot close. Any
            // other value, including null, hides the button.
            if ("1".equals(orderGoods.is_placing)) {
                goRation.setVisibility(View.VISIBLE);
                DialogRation dialogRation = new DialogRation(this, "", "您获得了以出厂价购买同款商品的资格（即寄存商品购买资格），可以点击寄存增值按钮前往。", "知道了");
                dialogRation.setCanceledOnTouchOutside(false);
                dialogRation.show();
            } else {
                goRation.setVisibility(View.GONE);
            }
        }
    }
}
