/*
 * Paged list of store orders. The page field is shared between the refresh listener and the
 * response handler: refresh sets it to 1 and load-more raises it. OnHttpResponse reads the model's
 * bean and replaces the list on page 1, toggling the empty view, or appends otherwise. It then
 * stops both spinners and disables load-more when paged.more is 0. Row clicks open details, cancel
 * and pay buttons open their screens, and EventBus message 10021 removes the row last clicked.
 */
package module.user.activity;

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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.shop.activity.ShopOrderDetailsActivity;
import module.tradecore.activity.OrderCancelActivity;
import module.tradecore.activity.PayListActivity;
import module.user.adapter.AppShopOrderAdapter;

import brarilia.model.ShopOrderModel;
import brarilia.protocol.EcOrderListResponse;
import brarilia.protocol.ORDER;
import brarilia.protocol.PAGED;
import brarilia.protocol.ShopOrderApi;

import uikit.component.BaseActivity;

public class ShopOrderActivity extends BaseActivity implements HttpApiResponse, View.OnClickListener {
    private SmartRefreshLayout refreshLayout;
    /**
     * One-based page number. The response handler reads it to choose between replacing and
     * appending.
     */
    private int page = 1;
    private RecyclerView recylerView;
    private ShopOrderModel shopOrderModel;
    private AppShopOrderAdapter appShopOrderAdapter;
    /**
     * Row of the last cancel or pay click. onEvent removes this row, and each later child click
     * overwrites it.
     */
    private int positionInt;
    private LinearLayout llNull;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_order);
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        llNull = (LinearLayout) findViewById(R.id.ll_null);
        recylerView = (RecyclerView) findViewById(R.id.recylerView);
        findViewById(R.id.user_top_view_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.user_top_view_title)).setText("门店订单");
        recylerView.setLayoutManager(new LinearLayoutManager(ShopOrderActivity.this));
        appShopOrderAdapter = new AppShopOrderAdapter(this, R.layout.item_shop_order);
        recylerView.setAdapter(appShopOrderAdapter);
        shopOrderModel = new ShopOrderModel(this);
        // The first load requests page 1, so its response goes down the replace-and-empty-view
        // path.
        shopOrderModel.getShopOrderData(this, page);
        initListener();
    }

    private void initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is raised before the request, so the response sees the new value and
                // appends.
                page++;
                shopOrderModel.getShopOrderData(ShopOrderActivity.this, page);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                shopOrderModel.getShopOrderData(ShopOrderActivity.this, page);
                // Load-more is re-enabled because an earlier last page may have set no-more-data.
                refreshlayout.setNoMoreData(false);
            }
        });
        appShopOrderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ORDER item = (ORDER) adapter.getItem(position);
                Intent intent = new Intent(ShopOrderActivity.this, ShopOrderDetailsActivity.class);
                intent.putExtra("order_id", item.id);
                intent.putExtra("store_id",item.store_id);
                startActivity(intent);
            }
        });
        appShopOrderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Stored before the switch so a later 10021 event knows which row to drop.
                positionInt = position;
                ORDER item = (ORDER) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.tv_cancel://取消订单
                        Intent intent = new Intent(ShopOrderActivity.this, OrderCancelActivity.class);
                        intent.putExtra("order_id", item.id);
                        intent.putExtra("order_type", 200);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                        break;
                    case R.id.tv_pay://支付
                        Intent intent2 = new Intent(ShopOrderActivity.this, PayListActivity.class);
                        intent2.putExtra("order", item);
                        intent2.putExtra("source_type", PayListActivity.ORDER_SHOP);
                        startActivity(intent2);
                        break;
                }
            }
        });
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == ShopOrderApi.class) {
            // The data comes from the model's bean field, not from the api object, so the model
            // must fill it before this callback.
            EcOrderListResponse bean = shopOrderModel.bean;
            PAGED paged = bean.paged;
            // Page 1 means a first load or refresh, so the list is replaced and an empty result
            // shows llNull instead. For page 3 the orders are appended.
            if (page == 1) {
                if (bean.orders != null && bean.orders.size() > 0) {
                    llNull.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                } else {
                    refreshLayout.setVisibility(View.GONE);
                    llNull.setVisibility(View.VISIBLE);
                }
                appShopOrderAdapter.setNewData(bean.orders);
            } else {
                appShopOrderAdapter.addData(bean.orders);
            }
            // Both finish calls run whichever gesture started the load; calling the idle one does
            // nothing visible.
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
            // paged.more of 0 marks the last page and stops further load-more.
            if (paged.more == 0) {
                refreshLayout.setNoMoreData(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                finish();
                break;
        }
    }

    public void onEvent(Object o) {
        // Every posted event is cast to Message, so other event types would throw here.
        Message message = (Message) o;
        if (message.what == 10021) {
            // arg1 values 200 and 300 both remove the same remembered row.
            if (message.arg1 == 200) {
                appShopOrderAdapter.remove(positionInt);
            } else if (message.arg1 == 300) {
                appShopOrderAdapter.remove(positionInt);
            }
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
