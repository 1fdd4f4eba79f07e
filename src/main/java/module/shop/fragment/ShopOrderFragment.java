/*
 * Lists the user's orders in one store, with every status, in a refreshable and pageable list.
 * onStart and pull-to-refresh reset page to 1, load-more increments it, and load always requests
 * the current page for storeId. OnHttpResponse reads page to decide whether to replace the list
 * (switching between the list and the empty view) or append to it. It then ends both loading
 * states and stops load-more once paged says nothing is left. Each row opens the order's details,
 * and its cancel and pay buttons open the cancel screen and the cashier.
 */
package module.shop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beitaimaoyi.xinlingshou.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.shop.activity.ShopOrderDetailsActivity;
import module.tradecore.activity.OrderCancelActivity;
import module.tradecore.activity.PayListActivity;
import module.user.adapter.AppShopOrderAdapter;

import brarilia.model.ShopOrderChildModel;
import brarilia.protocol.ENUM_ORDER_STATUS;
import brarilia.protocol.EcOrderListResponse;
import brarilia.protocol.ORDER;
import brarilia.protocol.ShopOrderChilApi;

/**
 * 门店订单: the user's orders in this store, every state, page by page. Page 1 is loaded again on
 * every onStart, so a paid or cancelled order shows its new state on return.
 */
public class ShopOrderFragment extends Fragment implements HttpApiResponse {

    private static final String STORE_ID = "store_id";

    private String storeId;
    private int page = 1;
    private SmartRefreshLayout refreshLayout;
    private View llNull;
    private AppShopOrderAdapter adapter;
    private ShopOrderChildModel shopOrderChildModel;

    public static ShopOrderFragment getInstance(String id) {
        ShopOrderFragment fragment = new ShopOrderFragment();
        Bundle args = new Bundle();
        args.putString(STORE_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_shop_order, container, false);
        storeId = getArguments().getString(STORE_ID);
        // The layout's back button is hidden, and the title is set in code.
        view.findViewById(R.id.user_top_view_back).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.user_top_view_title)).setText("门店订单");
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        llNull = view.findViewById(R.id.ll_null);
        RecyclerView recylerView = (RecyclerView) view.findViewById(R.id.recylerView);
        recylerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new AppShopOrderAdapter(getActivity(), R.layout.item_shop_order);
        recylerView.setAdapter(adapter);
        shopOrderChildModel = new ShopOrderChildModel(getActivity());

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // page is raised before the request, because the reply handler reads it to choose
                // append over replace.
                page++;
                load();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Clears the no-more state a previous last page left, so load-more works again.
                refreshlayout.setNoMoreData(false);
                page = 1;
                load();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ORDER item = (ORDER) adapter.getItem(position);
                Intent intent = new Intent(getActivity(), ShopOrderDetailsActivity.class);
                intent.putExtra("order_id", item.id);
                // The store id is taken from the order itself rather than from this fragment's
                // storeId.
                intent.putExtra("store_id", item.store_id);
                startActivity(intent);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ORDER item = (ORDER) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.tv_cancel://取消订单
                        Intent intent = new Intent(getActivity(), OrderCancelActivity.class);
                        intent.putExtra("order_id", item.id);
                        // 200 comes back as arg1 of the cancel screen's success message.
                        intent.putExtra("order_type", 200);
                        startActivity(intent);
                        // The cancel screen slides up from the bottom, unlike the details screen.
                        getActivity().overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                        break;
                    case R.id.tv_pay://支付
                        Intent pay = new Intent(getActivity(), PayListActivity.class);
                        pay.putExtra("order", item);
                        // ORDER_SHOP tells the cashier which kind of order it is paying.
                        pay.putExtra("source_type", PayListActivity.ORDER_SHOP);
                        startActivity(pay);
                        break;
                }
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Same reset as a pull-to-refresh, so the first page reflects any changes made on other
        // screens.
        page = 1;
        refreshLayout.setNoMoreData(false);
        load();
    }

    private void load() {
        shopOrderChildModel.getOrderListdata(this, String.valueOf(ENUM_ORDER_STATUS.ALL.value()), storeId, page);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == ShopOrderChilApi.class) {
            EcOrderListResponse bean = shopOrderChildModel.bean;
            // page is read when the reply arrives. Page 1 replaces the rows, and any other page
            // appends to them.
            if (page == 1) {
                // An empty first page hides the list together with its pull-to-refresh and shows
                // llNull instead.
                if (bean.orders != null && bean.orders.size() > 0) {
                    llNull.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                } else {
                    refreshLayout.setVisibility(View.GONE);
                    llNull.setVisibility(View.VISIBLE);
                }
                adapter.setNewData(bean.orders);
            } else {
                adapter.addData(bean.orders);
            }
            // Both calls are made because the reply may answer either a refresh or a load-more.
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
            // A missing paged block counts as the end. For example, page 3 of 3 returns more == 0,
            // so load-more stops.
            if (bean.paged == null || bean.paged.more == 0) {
                refreshLayout.setNoMoreData(true);
            }
        }
    }
}
