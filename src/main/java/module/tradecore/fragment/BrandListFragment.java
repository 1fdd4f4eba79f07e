/*
 * Shows brand logos in a grid fed by BrandListModel, whose brands list and more flag are read by
 * both the inner adapter and the response handler. The first load and each pull-to-refresh request
 * the first page, load-more requests the next one, and every answer goes through OnHttpResponse,
 * which ends the refresh states, sets the no-more-data flag and redraws the grid. Subclasses can
 * override isRecommend and getTitle to list only recommended brands under another title. Tapping a
 * logo opens GoodsListActivity for that brand with the default sort.
 */
package module.tradecore.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;
import appcore.utility.UserAppConst;

import com.beitaimaoyi.xinlingshou.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.ImageLoaderUtils;
import module.tradecore.activity.GoodsListActivity;

import brarilia.model.BrandListModel;
import brarilia.protocol.BRAND;
import brarilia.protocol.ENUM_SORT_KEY;
import brarilia.protocol.EcBrandListApi;

import uikit.component.BaseFragment;

/**
 * 全部品牌: the brands' logos in a grid, page by page; a brand opens its goods.
 */
public class BrandListFragment extends BaseFragment implements HttpApiResponse, AdapterView.OnItemClickListener {

    private SmartRefreshLayout mRefreshLayout;
    private View mEmpty;
    private BrandListModel mBrandListModel;
    private BrandAdapter mAdapter;

    /**
     * Whether only the recommended brands are listed.
     */
    protected boolean isRecommend() {
        // Read on every request, first page and more alike, so an override applies to all pages.
        return false;
    }

    protected String getTitle() {
        return "全部品牌";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_brand_list, container, false);
        TextView back = (TextView) view.findViewById(R.id.title_bar_back);
        back.setVisibility(mHasBack ? View.VISIBLE : View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        ((TextView) view.findViewById(R.id.title_bar_title)).setText(getTitle());
        mEmpty = view.findViewById(R.id.brand_list_empty);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.brand_list_refresh);
        GridView grid = (GridView) view.findViewById(R.id.brand_list_grid);
        mBrandListModel = new BrandListModel(getActivity());
        mAdapter = new BrandAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(this);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.setNoMoreData(false);
                // The no-more-data flag left by an earlier end of list is cleared before the first
                // page is requested again; the response then sets it again from more.
                mBrandListModel.getBrands(BrandListFragment.this, isRecommend());
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mBrandListModel.getBrandsMore(BrandListFragment.this, isRecommend());
            }
        });
        // The first page is requested as soon as the view is built, without waiting for a pull.
        mBrandListModel.getBrands(this, isRecommend());
        return view;
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // One handler serves both refresh and load-more, so it ends both states on every
        // brand-list response.
        if (api.getClass() == EcBrandListApi.class && mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
            // more == 0 means the server has no further page, and the footer then stops offering
            // load-more.
            mRefreshLayout.setNoMoreData(mBrandListModel.more == 0);
            mEmpty.setVisibility(mBrandListModel.brands.size() == 0 ? View.VISIBLE : View.GONE);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), GoodsListActivity.class);
        // The grid position indexes the model's brands list directly, as the adapter shows that
        // same list in the same order.
        intent.putExtra(GoodsListActivity.BRAND_ID, mBrandListModel.brands.get(position).id);
        intent.putExtra(GoodsListActivity.SORT_KEY, ENUM_SORT_KEY.DEFAULT.value());
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    private class BrandAdapter extends BaseAdapter {

        /**
         * Read when each row is bound: "isHD" true, the default when unset, picks the large logo,
         * false the thumbnail.
         */
        private SharedPreferences shared = getActivity().getSharedPreferences(UserAppConst.USER_DATA, 0);

        @Override
        public int getCount() {
            return mBrandListModel.brands.size();
        }

        @Override
        public Object getItem(int position) {
            return mBrandListModel.brands.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.brand_recommend_home_item, parent, false);
            }
            SimpleDraweeView image = (SimpleDraweeView) convertView.findViewById(R.id.brand_recommend_home_item_image);
            BRAND brand = mBrandListModel.brands.get(position);
            String url = null;
            if (brand.logo != null) {
                url = shared.getBoolean("isHD", true) ? brand.logo.large : brand.logo.thumb;
            }
            // A brand with no logo, or with an empty url, shows the theme's default picture,
            // centred inside the cell.
            if (url != null && url.length() > 0) {
                ImageLoaderUtils.getInstance().setImage(image, url);
            } else {
                image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
                image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
            return convertView;
        }
    }
}
