package module.tradecore.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;

import module.brarilia.adapter.OrdersListAdapter;
import module.tradecore.activity.OrdersActivity;

import brarilia.model.OrderListModel;
import brarilia.protocol.ENUM_ORDER_STATUS;
import brarilia.protocol.EcOrderListApi;

/**
 * 订单列表: one tab per order status (all, to pay, to send, to receive, to review). A tab lists the
 * user's orders of that status page by page; event 10021 (an order changed) reloads it.
 */
public class OrdersFragment extends TopBarListFragment {

    /** The statuses of the tabs, in the order of the tab row. */
    private static final int[] TABS = {ENUM_ORDER_STATUS.ALL.value(), ENUM_ORDER_STATUS.CREATED.value(),
            ENUM_ORDER_STATUS.PAID.value(), ENUM_ORDER_STATUS.DELIVERING.value(), ENUM_ORDER_STATUS.DELIVERIED.value()};

    private int mType = -1;
    /** Where the list was opened from (OrdersActivity.ORDER_LIST or ORDER_CONFIRM); nothing reads it yet. */
    private int mIsOrderList;
    private OrdersListAdapter mAdapter;
    private OrderListModel mOrderListModel;

    public void setIsOrderList(int isOrderList) {
        mIsOrderList = isOrderList;
    }

    /**
     * The status to show first; a value set here wins over the host's "order_type" extra.
     */
    public void setType(int type) {
        mType = type;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mType < 0) {
            mType = getActivity().getIntent().getIntExtra(OrdersActivity.ORDER_TYPE, OrdersActivity.ORDER_TYPE_ALL);
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateList(inflater, container, R.layout.fragment_orders, R.string.orders_title,
                ThemeCenter.getInstance().getOrderEmptyIcon(), R.string.orders_empty);
        initTabs(view);

        mOrderListModel = new OrderListModel(getActivity());
        mAdapter = new OrdersListAdapter(getActivity(), mOrderListModel.orders, mType);
        mListView.setAdapter(mAdapter);
        selectTab(mType);
        return view;
    }

    /**
     * Marks the tab of that status and loads its first page.
     */
    private void selectTab(int type) {
        mType = type;
        mAdapter.mTabType = type;
        for (int i = 0; i < TABS.length; i++) {
            ((TextView) mTabs.getChildAt(i)).setTextColor(TABS[i] == type
                    ? ThemeCenter.getInstance().getPrimaryColor() : ThemeCenter.getInstance().getTextColor());
        }
        mListView.startHeaderRefresh();
    }

    @Override
    protected void onTabClick(int index) {
        if (index >= 0) {
            selectTab(TABS[index]);
        }
    }

    @Override
    public void onRefresh(int id) {
        mOrderListModel.getOrders(this, mType);
    }

    @Override
    public void onLoadMore(int id) {
        mOrderListModel.getMoreOrders(this, mType);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcOrderListApi.class) {
            mListView.stopRefresh();
            mListView.stopLoadMore();
            mAdapter.notifyDataSetChanged();
            mEmpty.setVisibility(mOrderListModel.orders.isEmpty() ? View.VISIBLE : View.GONE);
            mListView.setPullLoadEnable(((EcOrderListApi) api).response.paged.more == 1);
        }
    }

    public void onEvent(Object event) {
        Message msg = (Message) event;
        if (msg.what == 10021 && mListView != null) {
            mListView.startHeaderRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
