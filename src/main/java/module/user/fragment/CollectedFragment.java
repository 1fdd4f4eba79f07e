package module.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.home.adapter.GoodsHomeListAdapter;
import module.tradecore.adapter.RecommendShopListAdapter;
import module.user.activity.CollectedActivity;

import brarilia.model.FavoriteListModel;
import brarilia.protocol.EcFavoriteListApi;

import uikit.component.BaseFragment;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * 我的收藏: the user's favourite shops (CollectedActivity.SHOP_TYPE, shown only on a B2B2C platform)
 * or goods (PRODUCT_TYPE), page by page.
 */
public class CollectedFragment extends BaseFragment implements HttpApiResponse, IXListViewListener, View.OnClickListener {

    private int mType;
    private LinearLayout mTabs;
    private XListView mListView;
    private View mEmpty;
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
        View view = inflater.inflate(R.layout.fragment_collected, container, false);
        ImageView back = (ImageView) view.findViewById(R.id.user_top_view_back);
        back.setVisibility(mHasBack ? View.VISIBLE : View.GONE);
        back.setOnClickListener(this);
        ((TextView) view.findViewById(R.id.user_top_view_title)).setText(R.string.collected_title);
        // The tab at index type - 1 shows that type.
        mTabs = (LinearLayout) view.findViewById(R.id.orders_tabs);
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            mTabs.getChildAt(i).setOnClickListener(this);
        }
        if (!AppDataCenter.getInstance().isB2B2CEnable()) {
            mTabs.getChildAt(CollectedActivity.SHOP_TYPE - 1).setVisibility(View.GONE);
        }
        mEmpty = view.findViewById(R.id.orders_empty);
        ((ImageView) view.findViewById(R.id.orders_empty_img)).setImageBitmap(ThemeCenter.getInstance().getCouponsEmptyIcon());
        ((TextView) view.findViewById(R.id.orders_empty_text)).setText(R.string.collected_empty);

        mFavoriteListModel = new FavoriteListModel(getActivity());
        mGoodsAdapter = new GoodsHomeListAdapter(getActivity(), mFavoriteListModel.products);
        mShopAdapter = new RecommendShopListAdapter(getActivity(), mFavoriteListModel.shops);
        mListView = (XListView) view.findViewById(R.id.orders_list);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this, 0);
        selectTab(mType);
        return view;
    }

    private void selectTab(int type) {
        mType = type;
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            ((TextView) mTabs.getChildAt(i)).setTextColor(i == type - 1
                    ? ThemeCenter.getInstance().getPrimaryColor() : ThemeCenter.getInstance().getTextColor());
        }
        mListView.setAdapter(type == CollectedActivity.SHOP_TYPE ? mShopAdapter : mGoodsAdapter);
        mListView.startHeaderRefresh();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.user_top_view_back) {
            getActivity().finish();
        } else {
            selectTab(mTabs.indexOfChild(v) + 1);
        }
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
            mGoodsAdapter.notifyDataSetChanged();
            mShopAdapter.notifyDataSetChanged();
            boolean empty = mType == CollectedActivity.SHOP_TYPE ? mFavoriteListModel.shops.isEmpty() : mFavoriteListModel.products.isEmpty();
            mEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
            mListView.setPullLoadEnable(mFavoriteListModel.more == 1);
        }
    }
}
