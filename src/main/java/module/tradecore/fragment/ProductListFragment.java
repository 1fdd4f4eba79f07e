/*
 * Gives subclasses a paged goods list with an empty panel. startList wires the list view and
 * panel, creates mProductListModel and starts a header refresh, which reaches the subclass's
 * onRefresh; onLoadMore asks for the next page. Each EcProductListApi response stops both spinners
 * and binds or redraws the adapter over mProductListModel.products. It then either shows the empty
 * panel and hides load-more, or hides the panel and lets the model's more flag decide paging.
 */
package module.tradecore.fragment;

import android.view.View;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.tradecore.adapter.GoodsListAdapter;

import brarilia.model.ProductListModel;
import brarilia.protocol.EcProductListApi;

import uikit.component.BaseFragment;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * The goods lists (GoodsListFragment, SearchResultFragment): the goods the subclass asks
 * mProductListModel for, page by page, with an empty panel when there are none.
 */
public abstract class ProductListFragment extends BaseFragment implements HttpApiResponse, IXListViewListener {

    private XListView mListView;
    private View mEmpty;
    private GoodsListAdapter mAdapter;
    protected ProductListModel mProductListModel;

    /**
     * Readies the list and asks for its first page (onRefresh).
     */
    protected void startList(XListView listView, View empty) {
        mEmpty = empty;
        mListView = listView;
        mProductListModel = new ProductListModel(getActivity());
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this, 0);
        // The adapter is built on the first response in OnHttpResponse, so the list starts with
        // none.
        mListView.setAdapter(null);
        mListView.startHeaderRefresh();
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // mListView is set only in startList, so a response that arrives before the list is
        // readied is ignored.
        if (api.getClass() == EcProductListApi.class && mListView != null) {
            mListView.stopRefresh();
            mListView.stopLoadMore();
            if (mAdapter == null) {
                mAdapter = new GoodsListAdapter(getActivity(), mProductListModel.products);
                mListView.setAdapter(mAdapter);
            } else {
                // Re-pointing the adapter at the model's current products list keeps it on
                // whatever list object the model holds now, not just the first one.
                mAdapter.list = mProductListModel.products;
                mAdapter.notifyDataSetChanged();
            }
            if (mProductListModel.products.size() == 0) {
                mEmpty.setVisibility(View.VISIBLE);
                // With no goods there is nothing to page, so the load-more footer is hidden
                // outright.
                mListView.loadMoreHide();
            } else {
                mEmpty.setVisibility(View.GONE);
                // Only more == 1 keeps pulling for another page enabled.
                mListView.setPullLoadEnable(mProductListModel.more == 1);
            }
        }
    }
}
