/*
 * Shows one shop order as a list of goods with a status header, a footer of times, order number,
 * coupon and total, and a pay or cancel bar. onCreate reads order_id and store_id, requests the
 * details, and builds the adapter with its header and footer. OnHttpResponse fills the views
 * according to the order status. Clicks lead to payment, cancellation, the pickup QR dialog, or
 * the consignment page for one goods row. Event 10021 either closes the page (arg1 200) or reloads
 * the order (arg1 300).
 */
package module.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beitaimaoyi.xinlingshou.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

import foundation.eventbus.EventBus;
import foundation.helper.TimeUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.shop.adapter.ShopOderDetailsAdapter;
import module.tradecore.activity.OrderCancelActivity;
import module.tradecore.activity.PayListActivity;
import module.user.view.DialogErWeiMa;

import brarilia.model.ShopOrderDetailsModel;
import brarilia.protocol.ORDER;
import brarilia.protocol.ORDER_GOODS;
import brarilia.protocol.ShopOrderDetailsApi;

import uikit.component.BaseActivity;

public class ShopOrderDetailsActivity extends BaseActivity implements HttpApiResponse, View.OnClickListener {
    private RecyclerView recylerView;
    private ShopOderDetailsAdapter shopOderDetailsAdapter;
    private ShopOrderDetailsModel shopOrderDetailsModel;
    /**
     * Used for the detail request, for reloads on event 10021 and for the cancel page.
     */
    private String orderId;
    private View head;
    //订单底部信息的控件
    private TextView tvCreatTime;
    private TextView tvPayTime;
    private TextView tvOrderNumber;
    private TextView tvCoupon;
    private TextView tvMoney;
    private TextView tvOrderState;
    private LinearLayout llPayTime;
    private LinearLayout llOrderNumber;
    private LinearLayout llCoupon;
    private LinearLayout llBuy;
    /**
     * Order from the latest response; tv_buy passes it to PayListActivity, so it stays null until
     * the first response arrives.
     */
    private ORDER order;
    private TextView tvCheckErweima;
    /**
     * Store id from the launch extra "store_id", forwarded to the consignment page.
     */
    private String shopId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_order_details);
        orderId = getIntent().getStringExtra("order_id");
        shopId = getIntent().getStringExtra("store_id");
        recylerView = (RecyclerView) findViewById(R.id.recylerView);
        llBuy = (LinearLayout) findViewById(R.id.ll_buy);
        findViewById(R.id.user_top_view_back).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_buy).setOnClickListener(this);
        TextView titleTv= (TextView) findViewById(R.id.user_top_view_title);
        titleTv.setText("订单详情");
        // Registered so onEvent receives the 10021 messages; onDestroy unregisters under the same
        // check.
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
        recylerView.setLayoutManager(new LinearLayoutManager(this));

        shopOrderDetailsModel = new ShopOrderDetailsModel(this);
        shopOrderDetailsModel.getOrderDetailsData(this, orderId);

        shopOderDetailsAdapter = new ShopOderDetailsAdapter(this, R.layout.item_shop_order_details);
        recylerView.setAdapter(shopOderDetailsAdapter);

        head = View.inflate(this, R.layout.head_shop_order_details, null);
        tvOrderState = (TextView) head.findViewById(R.id.tv_order_state);
        // The header holds the status text and its background, which OnHttpResponse sets per
        // status.
        shopOderDetailsAdapter.addHeaderView(head);
        View footView = View.inflate(this, R.layout.foot_shop_order_details, null);
        llPayTime = (LinearLayout) footView.findViewById(R.id.ll_pay_time);
        llOrderNumber = (LinearLayout) footView.findViewById(R.id.ll_order_number);
        llCoupon = (LinearLayout) footView.findViewById(R.id.ll_coupon);
        tvCreatTime = (TextView) footView.findViewById(R.id.tv_creat_time);
        tvPayTime = (TextView) footView.findViewById(R.id.tv_pay_time);
        tvOrderNumber = (TextView) footView.findViewById(R.id.tv_order_number);
        tvCoupon = (TextView) footView.findViewById(R.id.tv_coupon);
        tvMoney = (TextView) footView.findViewById(R.id.tv_money);
        tvCheckErweima = (TextView) footView.findViewById(R.id.tv_check_erweima);
        tvCheckErweima.setOnClickListener(this);

        // The footer holds the times, order number, coupon row, total and QR link filled in
        // OnHttpResponse.
        shopOderDetailsAdapter.addFooterView(footView);
        initData();

    }


    private void initData() {
        // Child views the adapter registers for clicks open the consignment page for that row's
        // product, with the store id.
        shopOderDetailsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ORDER_GOODS order_goods = (ORDER_GOODS) adapter.getItem(position);
                Intent myInten = new Intent(ShopOrderDetailsActivity.this, ShopConsignAddValueActivity.class);
                myInten.putExtra("goods_id", order_goods.product.id);
                myInten.putExtra("store_id", shopId);
                startActivity(myInten);

            }
        });

    }

    @Override
    public void OnHttpResponse(HttpApi httpApi) {
        if (httpApi.getClass() == ShopOrderDetailsApi.class) {
            order = shopOrderDetailsModel.bean.order;
            // Status 0 is unpaid: buy bar shown, no pay time. 1 is paid but not picked up: pay
            // time and QR link shown. 2 is completed: pay time, no QR link. 5 is refunded: pay
            // time and order number hidden. Any other status leaves these views as they were.
            // INVISIBLE keeps the QR link's space in the layout, while GONE removes the rows.
            if (order.status == 0) {
                tvOrderState.setText("待付款");
                head.setBackgroundResource(R.color.transparent_26);
                llPayTime.setVisibility(View.GONE);
                llOrderNumber.setVisibility(View.VISIBLE);
                tvCheckErweima.setVisibility(View.INVISIBLE);
                llBuy.setVisibility(View.VISIBLE);
            } else if (order.status == 1) {
                tvOrderState.setText("已付款未提货");
                head.setBackgroundResource(R.color.text_title);
                llPayTime.setVisibility(View.VISIBLE);
                llOrderNumber.setVisibility(View.VISIBLE);
                tvCheckErweima.setVisibility(View.VISIBLE);
                tvPayTime.setText(TimeUtil.formatTime3(order.paied_at));
                llBuy.setVisibility(View.GONE);
            } else if (order.status == 2) {
                tvOrderState.setText("交易成功");
                head.setBackgroundResource(R.color.text_title);
                llPayTime.setVisibility(View.VISIBLE);
                llOrderNumber.setVisibility(View.VISIBLE);
                tvCheckErweima.setVisibility(View.INVISIBLE);
                tvPayTime.setText(TimeUtil.formatTime3(order.paied_at));
                llBuy.setVisibility(View.GONE);
            } else if (order.status == 5) {
                tvOrderState.setText("已退款");
                head.setBackgroundResource(R.color.transparent_26);
                llPayTime.setVisibility(View.GONE);
                llOrderNumber.setVisibility(View.GONE);
                tvCheckErweima.setVisibility(View.INVISIBLE);
                llBuy.setVisibility(View.GONE);
            }
            tvCreatTime.setText(TimeUtil.formatTime3(order.created_at));
            tvOrderNumber.setText(order.sn);
            tvCoupon.setText("-" + order.cashgift.price);
            tvMoney.setText("¥" + order.total);

            // The coupon row is hidden only when the price string is exactly "0".
            if ("0".equals(order.cashgift.price)) {
                llCoupon.setVisibility(View.GONE);
            } else {
                llCoupon.setVisibility(View.VISIBLE);
                tvCoupon.setText("-" + order.cashgift.price);
            }
            // The status is set before setNewData, whose refresh rebinds the rows so they see the
            // new status.
            shopOderDetailsAdapter.setOrderState(order.status);
            shopOderDetailsAdapter.setNewData(order.goods);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_buy://付款
                Intent myIntent = new Intent(this, PayListActivity.class);
                // Hands the loaded order to the payment list with the ORDER_SHOP source type.
                myIntent.putExtra("order", order);
                myIntent.putExtra("source_type", PayListActivity.ORDER_SHOP);
                startActivity(myIntent);
                break;
            case R.id.tv_cancel: //取消订单
                Intent intent = new Intent(this, OrderCancelActivity.class);
                intent.putExtra("order_id", orderId);
                // Order type 200 is sent with the order id to the cancel page.
                intent.putExtra("order_type", 200);
                startActivity(intent);
                this.overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                break;
            case R.id.user_top_view_back:
                finish();
                break;
            case R.id.tv_check_erweima:
                // Shows the order's qr_code in a dialog that closes only through its own controls,
                // not by touching outside; the link is visible for status 1.
                DialogErWeiMa dialogErWeiMa = new DialogErWeiMa(this,shopOrderDetailsModel.bean.order.qr_code);
                dialogErWeiMa.setCanceledOnTouchOutside(false);
                dialogErWeiMa.show();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Every event is cast to Message; for what 10021, arg1 200 closes this page and arg1 300
     * requests the details again, which refreshes the views through OnHttpResponse.
     */
    public void onEvent(Object ev) {
        Message mss = (Message) ev;
        if (mss.what == 10021) {
            if (mss.arg1 == 200) {
                finish();
            } else if (mss.arg1 == 300) {
                shopOrderDetailsModel.getOrderDetailsData(this,orderId);
            }
        }

    }
}
