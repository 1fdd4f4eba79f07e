/*
 * Lists the user's favourite goods or shops, one kind at a time, behind a tab row. Types count
 * from 1 while tabs count from 0, so each conversion shifts by one. Choosing a type swaps in that
 * kind's adapter and refreshes. Refresh and load-more ask FavoriteListModel for that type.
 * OnHttpResponse updates both adapters, the empty panel and load-more.
 */
package module.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;

import foundation.network.wrapper.HttpApi;

import module.home.adapter.GoodsHomeListAdapter;
import module.tradecore.adapter.RecommendShopListAdapter;
import module.tradecore.fragment.TopBarListFragment;
import module.user.activity.CollectedActivity;

import brarilia.model.FavoriteListModel;
import brarilia.protocol.EcFavoriteListApi;

/**
 * 我的收藏: the user's favourite shops (CollectedActivity.SHOP_TYPE, shown only on a B2B2C platform)
 * or goods (PRODUCT_TYPE), page by page.
 */
public class CollectedFragment extends TopBarListFragment {

    /**
     * 0 means unset, so setType(0) has no effect and the intent extra, which defaults to goods, is
     * used instead.
     */
    private int mType;
    private FavoriteListModel mFavoriteListModel;
    private GoodsHomeListAdapter mGoodsAdapter;
    private RecommendShopListAdapter mShopAdapter;

    /**
     * The list to show first; a value set here wins over the host's "favorite_type" extra.
     */
    public void setType(int type) {
        mType = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mType == 0) {
            mType = getActivity().getIntent().getIntExtra(CollectedActivity.FAVORITE_TYPE, CollectedActivity.PRODUCT_TYPE);
        }
        View view = inflateList(inflater, container, R.layout.fragment_collected, R.string.collected_title,
                ThemeCenter.getInstance().getCouponsEmptyIcon(), R.string.collected_empty);
        // The tab at index type - 1 shows that type.
        initTabs(view);
        // Without B2B2C the shop tab is hidden, but a shop type passed in through setType or the
        // extra is still selected.
        if (!AppDataCenter.getInstance().isB2B2CEnable()) {
            mTabs.getChildAt(CollectedActivity.SHOP_TYPE - 1).setVisibility(View.GONE);
        }

        mFavoriteListModel = new FavoriteListModel(getActivity());
        mGoodsAdapter = new GoodsHomeListAdapter(getActivity(), mFavoriteListModel.products);
        mShopAdapter = new RecommendShopListAdapter(getActivity(), mFavoriteListModel.shops);
        selectTab(mType);
        return view;
    }

    private void selectTab(int type) {
        mType = type;
        markTab(type - 1);
        // The adapter is swapped before the refresh, so the refreshed rows land in the list that
        // is now on screen.
        mListView.setAdapter(type == CollectedActivity.SHOP_TYPE ? mShopAdapter : mGoodsAdapter);
        mListView.startHeaderRefresh();
    }

    @Override
    protected void onTabClick(int index) {
        // A click on tab i selects type i + 1; selectTab then marks tab i again.
        selectTab(index + 1);
    }

    @Override
    public void onRefresh(int id) {
        mFavoriteListModel.getFavorites(this, mType);
    }

    @Override
    public void onLoadMore(int id) {
        mFavoriteListModel.getFavoritesMore(this, mType);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcFavoriteListApi.class) {
            mListView.stopRefresh();
            mListView.stopLoadMore();
            // Both adapters are notified because the reply does not say which kind it holds.
            mGoodsAdapter.notifyDataSetChanged();
            mShopAdapter.notifyDataSetChanged();
            // Emptiness is judged only on the kind that is currently selected.
            boolean empty = mType == CollectedActivity.SHOP_TYPE ? mFavoriteListModel.shops.isEmpty() : mFavoriteListModel.products.isEmpty();
            mEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
            mListView.setPullLoadEnable(mFavoriteListModel.more == 1);
        }
    }
}
