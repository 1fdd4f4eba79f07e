/*
 * Shows an order-confirmation screen for buying a quantity of one item at a fixed price, built
 * entirely from Intent extras, and submits the order through ShopRationAffirmOrderModel. onCreate
 * copies the store, period, quantity and price extras into fields and renders the line and its
 * total. Tapping buy sends the order only when the agreement checkbox is ticked. The model reports
 * back through OnHttpResponse, which opens a success screen or a payment list depending on the
 * returned order status, then clears the cart selection and closes. EventBus registration made in
 * onCreate is undone in onDestroy.
 */
package module.shop.activity;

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

import brarilia.model.ShopRationAffirmOrderModel;
import brarilia.protocol.ENUM_ORDER_STATUS;
import brarilia.protocol.ShopRationAffirmOrderApi;

import uikit.component.BaseActivity;
import uikit.component.ToastUtil;

public class ShopRationAffirmOrderActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {

    private TextView tvName, tvCode, tvPrice, tvNumber, tv_totle_money;
    private CheckBox checkbox;
    /**
     * Created in onCreate with this activity as its response listener; its order field is read in
     * OnHttpResponse once the affirm request returns.
     */
    private ShopRationAffirmOrderModel rationOrderModel;
    /**
     * These three strings are forwarded unchanged to affirmOrder when the user buys.
     */
    private String storeId, period_id, ration_number;
    private double placing_price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ration_affirm_order);
        // Pairs with the unregister in onDestroy; the check stops the same instance from being
        // registered twice.
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
        findViewById(R.id.user_top_view_back).setOnClickListener(this);

        TextView title = (TextView) findViewById(R.id.user_top_view_title);
        rationOrderModel = new ShopRationAffirmOrderModel(this);

        title.setText("确认订单");
        tvName = (TextView) findViewById(R.id.tv_name);
        tvCode = (TextView) findViewById(R.id.tv_code);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvNumber = (TextView) findViewById(R.id.tv_number);
        checkbox = (CheckBox) findViewById(com.gxz.R.id.checkbox);
        tv_totle_money = (TextView) findViewById(R.id.tv_totle_money);

        Intent intent = getIntent();
        storeId = intent.getStringExtra("store_id");
        period_id = intent.getStringExtra("period_id");
        ration_number = intent.getStringExtra("ration_number");
        // Defaults to -1 when the extra is absent, and that -1 then flows into both the price
        // label and the total.
        placing_price = intent.getDoubleExtra("placing_price", -1);
        tvName.setText(intent.getStringExtra("goods_name"));
        tvCode.setText(intent.getStringExtra("period_number"));
        // Concatenating a double uses Java's default text form, so 12.5 shows as ¥12.5 and 12 as
        // ¥12.0.
        tvPrice.setText("¥" + placing_price);
        tvNumber.setText("X " + ration_number);
        findViewById(R.id.tv_buy).setOnClickListener(this);
        findViewById(R.id.tv_risk_deal).setOnClickListener(this);

        // BigDecimal.valueOf(double) starts from the double's shortest decimal string, so a price
        // of 19.9 times "3" gives exactly 59.7 rather than a binary-rounding tail. ration_number
        // must parse as an int, or Integer.parseInt throws NumberFormatException during onCreate.
        tv_totle_money.setText("合计¥" + BigDecimal.valueOf(placing_price)
                .multiply(BigDecimal.valueOf(Integer.parseInt(ration_number))).toPlainString());
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Only the affirm-order API is acted on; responses from any other API class are ignored.
        if (api.getClass() == ShopRationAffirmOrderApi.class) {
            // A PAID order goes straight to the success screen; any other status goes to the
            // payment list, tagged with the shop source type.
            if (rationOrderModel.order.status == ENUM_ORDER_STATUS.PAID.value()) {
                Intent success = new Intent(this, OrderPaySuccessActivity.class);
                success.putExtra(OrderPaySuccessActivity.ORDER, rationOrderModel.order);
                startActivity(success);
            } else {
                Intent data = new Intent(this, PayListActivity.class);
                data.putExtra("order", rationOrderModel.order);
                data.putExtra("source_type", PayListActivity.ORDER_SHOP);
                startActivity(data);
            }
            // Runs in both branches, so the cart selection is cleared and the screen closes
            // whichever screen was opened.
            CartDataCenter.getInstance().clearSelect();
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_buy:
                // No request is sent unless the agreement box is ticked; otherwise only a toast is
                // shown.
                if (checkbox.isChecked()) {
                    rationOrderModel.affirmOrder(this, storeId, period_id, ration_number);
                } else {
                    ToastUtil.toastShow(this, "您没有同意协议！");
                }
                break;
            case R.id.tv_risk_deal:
                // Opens the service URL held by AppDataCenter and applies a slide-in transition.
                DeepLinkingUtils.showDeepLinking(this, AppDataCenter.getInstance().getServiceUrl());
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.user_top_view_back:
                finish();
                break;
        }
    }

    public void onEvent(Object event) {
        Message msg = (Message) event;
        switch (msg.what) {
            case 10082:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in onCreate so the bus no longer delivers events to a destroyed
        // activity.
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
