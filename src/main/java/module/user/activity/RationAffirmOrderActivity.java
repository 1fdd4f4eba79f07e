/*
 * Shows a confirmation screen for a ration order built from intent extras, and submits it through
 * RationOrderModel only once the agreement checkbox is ticked. onCreate reads period_id,
 * ration_number and placing_price from the launching intent, then fills in the name, code, unit
 * price, quantity and total. Tapping buy calls getRationOrder with this activity as the
 * HttpApiResponse. When the RationOrderApi reply reaches OnHttpResponse, the order status picks
 * between the pay-success screen and the payment list, the cart selection is cleared and the
 * screen closes. EventBus registration in onCreate is paired with unregistration in onDestroy.
 */
package module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import appcore.model.AppDataCenter;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.beitaimaoyi.xinlingshou.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.math.BigDecimal;

import module.tradecore.activity.OrderPaySuccessActivity;
import module.tradecore.activity.PayListActivity;
import module.brarilia.model.CartDataCenter;

import brarilia.model.RationOrderModel;
import brarilia.protocol.ENUM_ORDER_STATUS;
import brarilia.protocol.RationOrderApi;

import uikit.component.BaseActivity;
import uikit.component.ToastUtil;

public class RationAffirmOrderActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {
    private RationOrderModel rationOrderModel;
    private TextView tvName;
    private TextView tvCode;
    private TextView tvPrice;
    private TextView tvNumber;
    private String period_id;
    private String ration_number;
    private double placing_price;
    private CheckBox checkbox;
    private TextView tv_totle_money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ration_affirm_order);
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
        findViewById(R.id.user_top_view_back).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.user_top_view_title);
        rationOrderModel = new RationOrderModel(this);
        title.setText("确认订单");
        tvName = (TextView) findViewById(R.id.tv_name);
        tvCode = (TextView) findViewById(R.id.tv_code);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvNumber = (TextView) findViewById(R.id.tv_number);
        checkbox = (CheckBox) findViewById(com.gxz.R.id.checkbox);
        tv_totle_money = (TextView) findViewById(R.id.tv_totle_money);

        Intent intent = getIntent();
        period_id = intent.getStringExtra("period_id");
        ration_number = intent.getStringExtra("ration_number");
        // When the extra is absent, placing_price is -1, and that value flows into both the price
        // and the total text.
        placing_price = intent.getDoubleExtra("placing_price", -1);
        tvName.setText(intent.getStringExtra("goods_name"));
        tvCode.setText(intent.getStringExtra("period_number"));
        tvPrice.setText("¥" + placing_price);
        tvNumber.setText("X " + ration_number);
        findViewById(R.id.tv_buy).setOnClickListener(this);
        findViewById(R.id.tv_risk_deal).setOnClickListener(this);
        // The total goes through BigDecimal built from the double's canonical string, so 19.9
        // times 3 prints 59.7 rather than a binary rounding artifact. toPlainString avoids
        // exponent notation. ration_number must be an integer string for parseInt.
        tv_totle_money.setText("合计¥" + BigDecimal.valueOf(placing_price)
                .multiply(BigDecimal.valueOf(Integer.parseInt(ration_number))).toPlainString());

    }

    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == RationOrderApi.class) {
            // An order already in the PAID status goes straight to the success screen. Any other
            // status opens PayListActivity with ORDER_RATION as the source type.
            if (rationOrderModel.order.status == ENUM_ORDER_STATUS.PAID.value()) {
                Intent intent = new Intent(this, OrderPaySuccessActivity.class);
                intent.putExtra(OrderPaySuccessActivity.ORDER, rationOrderModel.order);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, PayListActivity.class);
                intent.putExtra("order", rationOrderModel.order);
                intent.putExtra("source_type", PayListActivity.ORDER_RATION);
                startActivity(intent);
            }
            // Clearing the shared cart selection and finishing happen after either branch, so
            // backing out of the next screen does not return to this confirmation.
            CartDataCenter.getInstance().clearSelect();
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_buy:
                // The order request is sent only when the agreement box is ticked; otherwise a
                // toast asks the user to agree and nothing is submitted.
                if (checkbox.isChecked()) {
                    rationOrderModel.getRationOrder(this, period_id, ration_number);
                } else {
                    ToastUtil.toastShow(this, "您没有同意协议！");
                }
                break;
            case R.id.tv_risk_deal:
                // The agreement link opens the service URL from AppDataCenter through deep
                // linking, then applies a slide transition.
                DeepLinkingUtils.showDeepLinking(this, AppDataCenter.getInstance().getServiceUrl());
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.user_top_view_back:
                finish();
                break;
            default:
                break;
        }

    }

    public void onEvent(Object event) {
        Message msg = (Message) event;
        if (msg.what == 10082) {
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
