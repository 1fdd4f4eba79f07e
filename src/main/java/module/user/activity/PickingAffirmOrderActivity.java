/*
 * Confirms a pickup order. onCreate reads the goods name, placing_id, addressId, period number and
 * quantity from the launching Intent and displays the name, the code and the quantity. It keeps
 * placing_id, addressId and number for submission. A tap on tv_buy sends them through
 * PickingOrderModel, and a PickingOrderApi response shows a DialogMessage. The activity also
 * listens on EventBus, closes itself for message 10084, and unregisters in onDestroy.
 */
package module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.beitaimaoyi.xinlingshou.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.user.view.DialogMessage;

import brarilia.model.PickingOrderModel;
import brarilia.protocol.PickingOrderApi;

import uikit.component.BaseActivity;

/**
 * description：确认提货订单
 *
 */
public class PickingAffirmOrderActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {
    private PickingOrderModel orderModel;
    /**
     * Taken from the Intent extras in onCreate and sent unchanged on each submit; a missing extra
     * stays null.
     */
    private String placing_id;
    private String addressId;
    private String number;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picking_affirm_order);

        // Skips registration if this subscriber is already on the bus.
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }

        findViewById(R.id.user_top_view_back).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.user_top_view_title);
        TextView tv_name = (TextView) findViewById(R.id.tv_name);
        TextView tv_code = (TextView) findViewById(R.id.tv_code);
        TextView tv_number = (TextView) findViewById(R.id.tv_number);
        findViewById(R.id.tv_buy).setOnClickListener(this);
        title.setText("确认订单");

        orderModel = new PickingOrderModel(this);
        Intent intent = getIntent();
        String goods_name = intent.getStringExtra("goods_name");
        placing_id = intent.getStringExtra("placing_id");
        addressId = intent.getStringExtra("addressId");
        String period_number = intent.getStringExtra("period_number");
        // Kept as the raw String extra; it is shown in tv_number and passed to the model with no
        // parsing.
        number = intent.getStringExtra("number");

        tv_name.setText(goods_name);
        tv_code.setText(period_number);
        tv_number.setText(number);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                finish();
                break;
            case R.id.tv_buy:
                // Each tap sends a new request with the values captured in onCreate.
                orderModel.getPickingOrder(this, placing_id, addressId, number);
                break;
        }
    }

    @Override
    public void OnHttpResponse(HttpApi httpApi) {
        // An exact class match; any other response is ignored.
        if (httpApi.getClass() == PickingOrderApi.class) {
            DialogMessage message = new DialogMessage(
                    this,
                    3,
                    "提货中",
                    "申请成功，提货中",
                    "确定",
                    "查看明细");
            message.show();
        }
    }

    /**
     * Every posted object is cast to Message; only what == 10084 finishes this screen.
     */
    public void onEvent(Object evnet) {
        Message msg = (Message) evnet;
        if (msg.what == 10084) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isregister check avoids unregistering a subscriber that is not on the bus.
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
