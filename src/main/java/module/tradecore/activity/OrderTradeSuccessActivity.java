/*
 * Shows the trade-complete screen for an order passed in as a serializable extra, styled from
 * ThemeCenter. Back, from the toolbar or the key, posts an EventBus message with what 10021 and
 * arg1 3. The detail button opens OrderDetailActivity with the pay-evaluate flag. The evaluate
 * button opens EvaluateOrderActivity with the order id under "orderID". Each of these routes
 * finishes this screen.
 */
package module.tradecore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;

import foundation.eventbus.EventBus;

import brarilia.protocol.ORDER;

import uikit.component.BaseActivity;

/**
 * 交易成功
 */
public class OrderTradeSuccessActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mEmptyImg;

    private TextView mTitle;

    private TextView mOrderDetail;

    private TextView mOrderEvaluate;

    private TextView mEmptyTips;

    public static String ORDER = "order";

    /**
     * Must be present in the intent, because both the detail and evaluate buttons read its id.
     */
    private ORDER mOrder;

    private ImageView mBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_trade_success);
        mOrder = (ORDER) this.getIntent().getSerializableExtra(ORDER);
        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);

        mOrderEvaluate = (TextView) findViewById(R.id.go_evaluate);
        mOrderDetail = (TextView) findViewById(R.id.go_order_detail);
        mEmptyTips = (TextView) findViewById(R.id.order_trade_success_tips);
        mEmptyImg = (ImageView) findViewById(R.id.order_trade_success_img);
        mBack.setOnClickListener(this);
        mOrderDetail.setOnClickListener(this);
        mOrderEvaluate.setOnClickListener(this);
        mEmptyImg.setImageBitmap(ThemeCenter.getInstance().getSuccessfulDealIcon());
        mOrderDetail.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mOrderDetail.setTextSize(ThemeCenter.getInstance().getH2Size());
        mOrderEvaluate.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mOrderEvaluate.setTextSize(ThemeCenter.getInstance().getH2Size());
        mEmptyTips.setTextSize(ThemeCenter.getInstance().getH2Size());
        mEmptyTips.setTextColor(ThemeCenter.getInstance().getTextColor());
        mOrderDetail.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());

        mTitle.setText(R.string.the_deal);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                Message message = new Message();
                message.what = 10021;
                message.arg1 = 3;
                EventBus.getDefault().post(message);
                finish();
                break;
            case R.id.go_order_detail:
                // finish does not stop this method, so goOrderDetail still starts the detail
                // screen, and this one closes once the click returns.
                finish();
                goOrderDetail();

                break;
            case R.id.go_evaluate:
                finish();
                Intent intent1 = new Intent(this, EvaluateOrderActivity.class);
                // The key is the literal "orderID" rather than a shared constant, so
                // EvaluateOrderActivity has to read that exact name.
                intent1.putExtra("orderID", mOrder.id);
                startActivity(intent1);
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
        // Back posts the same message as the toolbar back button. Keys other than back are passed
        // on to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Message message = new Message();
            message.what = 10021;
            message.arg1 = 3;
            EventBus.getDefault().post(message);
            finish();
            // Returning true consumes back, so the default back handling does not also run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
