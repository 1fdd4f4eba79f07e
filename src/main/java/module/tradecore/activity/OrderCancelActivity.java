/*
 * Builds the reason list in onCreate, checks in onClick that a reason is chosen and sends the
 * cancel request through OrderCancelModel with a progress dialog. OnHttpResponse reacts only to
 * the EcOrderCancelApi reply.
 */
package module.tradecore.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.beitaimaoyi.xinlingshou.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import brarilia.model.OrderCancelModel;
import brarilia.protocol.EcOrderCancelApi;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

/**
 * 取消订单: the user picks a reason and the order ORDER_ID is cancelled. On success it posts 10021
 * with arg1 = the ORDER_TYPE extra (the caller's tab type, or 200 for a store order) and closes.
 */
public class OrderCancelActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {

    public static final String ORDER_ID = "order_id";
    public static final String ORDER_TYPE = "order_type";

    private String mOrderId;
    private int mOrderType;
    private RadioGroup mReasons;
    private OrderCancelModel mOrderCancelModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_cancel);
        mOrderId = getIntent().getStringExtra(ORDER_ID);
        // Defaults to 0 when the caller passes no type.
        mOrderType = getIntent().getIntExtra(ORDER_TYPE, 0);
        mOrderCancelModel = new OrderCancelModel(this);

        ImageView back = (ImageView) findViewById(R.id.user_top_view_back);
        back.setOnClickListener(this);
        ((TextView) findViewById(R.id.user_top_view_title)).setText(R.string.cancel_order);
        findViewById(R.id.order_cancel_submit).setOnClickListener(this);
        // The reasons are numbered from 1 in the order of the list; the number is what is sent.
        mReasons = (RadioGroup) findViewById(R.id.order_cancel_reasons);
        String[] reasons = getResources().getStringArray(R.array.order_cancel_reasons);
        for (int i = 0; i < reasons.length; i++) {
            RadioButton button = new RadioButton(this);
            // Counting from 1 also keeps every id away from -1, the value getCheckedRadioButtonId
            // returns when nothing is checked. The third reason gets id 3, and "3" is sent.
            button.setId(i + 1);
            button.setText(reasons[i]);
            // A minimum height of 44dp in pixels: at density 2.0 that is 88 px.
            button.setMinHeight((int) (44 * getResources().getDisplayMetrics().density));
            mReasons.addView(button);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                finish();
                break;
            case R.id.order_cancel_submit:
                // -1 means no button is checked, so nothing is sent.
                if (mReasons.getCheckedRadioButtonId() == -1) {
                    ToastUtil.toastShow(this, R.string.order_cancel_no_reason);
                } else {
                    // A new progress dialog is built for each submit.
                    mOrderCancelModel.cancelOrder(this, mOrderId, String.valueOf(mReasons.getCheckedRadioButtonId()),
                            new MyProgressDialog(this).mDialog);
                }
                break;
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcOrderCancelApi.class) {
            ToastUtil.toastShow(this, R.string.order_cancel_success);
            Message message = new Message();
            message.what = 10021;
            message.arg1 = mOrderType;
            EventBus.getDefault().post(message);
            finish();
        }
    }
}
