/*
 * Shows the shipment lines of one order in a list provided by TopBarListFragment (inflateList,
 * mListView, mEmpty). The header refresh started in onCreateView calls onRefresh, which asks
 * ShippingMessageModel for the lines. OnHttpResponse stops the refresh, redraws the adapter and
 * shows the empty view when there are no lines. LogisticsAdapter reads the model's list directly
 * rather than keeping its own copy.
 */
package module.tradecore.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;

import foundation.network.wrapper.HttpApi;

import module.tradecore.activity.LogisticsDetailActivity;

import brarilia.model.ShippingMessageModel;
import brarilia.protocol.EcShippingMessageGetApi;
import brarilia.protocol.SHIPPING_STATUS;

/**
 * 物流信息: the shipment lines of one order, newest first.
 */
public class LogisticsDetailFragment extends TopBarListFragment {

    private String mOrderId;
    private ShippingMessageModel mShippingMessageModel;
    private LogisticsAdapter mAdapter;

    /**
     * A value set here wins over the host's "order_id" extra.
     */
    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to the host's extra when no id was set.
        if (mOrderId == null) {
            mOrderId = getActivity().getIntent().getStringExtra(LogisticsDetailActivity.ORDER_ID);
        }
        // inflateList builds the list page with this layout, title, the theme's empty icon and the
        // empty text.
        View view = inflateList(inflater, container, R.layout.fragment_orders_list, R.string.logistics_title,
                ThemeCenter.getInstance().getExpressEmptyIcon(), R.string.logistics_empty);

        mShippingMessageModel = new ShippingMessageModel(getActivity());
        mAdapter = new LogisticsAdapter();
        mListView.setAdapter(mAdapter);
        // Starts the first load, which arrives here as onRefresh.
        mListView.startHeaderRefresh();
        return view;
    }

    @Override
    public void onRefresh(int id) {
        mShippingMessageModel.getShippingStatus(this, mOrderId, null);
    }

    /**
     * The lines come in one request, so there is nothing more to load.
     */
    @Override
    public void onLoadMore(int id) {
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcShippingMessageGetApi.class) {
            mListView.stopRefresh();
            mAdapter.notifyDataSetChanged();
            // The empty view shows only when the answer has no lines.
            mEmpty.setVisibility(mShippingMessageModel.shippingStatus.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    private class LogisticsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Counts the model's list, which the answer fills; notifyDataSetChanged in
            // OnHttpResponse is what brings new lines on screen.
            return mShippingMessageModel.shippingStatus.size();
        }

        @Override
        public Object getItem(int position) {
            return mShippingMessageModel.shippingStatus.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A reused row keeps its views; the fields below are set again for each position.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.logistics_item, parent, false);
            }
            SHIPPING_STATUS status = mShippingMessageModel.shippingStatus.get(position);
            ((TextView) convertView.findViewById(R.id.logistics_item_date)).setText(status.datetime);
            ((TextView) convertView.findViewById(R.id.logistics_item_time)).setText(status.time);
            ((TextView) convertView.findViewById(R.id.logistics_item_content)).setText(status.content);
            return convertView;
        }
    }
}
