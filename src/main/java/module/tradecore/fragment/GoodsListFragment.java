/*
 * Lists the goods for one set of filters, page by page, on top of ProductListFragment.
 * onCreateView reads the filters from setCategory or the host's extras, titles the page and hands
 * the list and empty views to startList. onRefresh loads the first page and onLoadMore the next,
 * both through mProductListModel with the same filters, in descending order of mSortKey.
 */
package module.tradecore.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beitaimaoyi.xinlingshou.R;

import module.tradecore.activity.GoodsListActivity;

import brarilia.protocol.ENUM_SORT_KEY;
import brarilia.protocol.ENUM_SORT_VALUE;

import uikit.component.view.XListView;

/**
 * 商品列表: the goods of a category, a brand or a shop, or those a keyword finds, page by page. A
 * category set through setCategory wins; otherwise the host's extras (GoodsListActivity keys) say
 * what to list.
 */
public class GoodsListFragment extends ProductListFragment {

    private String mCategory;
    private String mBrand;
    protected String mShop;
    private String mKeyword;
    private boolean mRecommend;
    /**
     * DEFAULT unless the host's SORT_KEY extra gives another.
     */
    private int mSortKey = ENUM_SORT_KEY.DEFAULT.value();
    protected String mTitle;

    public GoodsListFragment setCategory(String category) {
        // Has effect only before onCreateView, where readExtras fills whatever is still null;
        // returns this for chaining.
        mCategory = category;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_list, container, false);
        readExtras();
        TextView back = (TextView) view.findViewById(R.id.title_bar_back);
        back.setVisibility(mHasBack ? View.VISIBLE : View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        ((TextView) view.findViewById(R.id.title_bar_title)).setText(mTitle != null ? mTitle : "商品列表");
        // When the host gives no title, the page is titled "商品列表".
        startList((XListView) view.findViewById(R.id.goods_list_listview), view.findViewById(R.id.goods_list_empty));
        return view;
    }

    private void readExtras() {
        Intent intent = getActivity().getIntent();
        if (mCategory == null) {
            mCategory = intent.getStringExtra(GoodsListActivity.CATEGORY_ID);
        }
        // PRODUCT_CATEGORY is read only when CATEGORY_ID is absent.
        if (mCategory == null) {
            mCategory = intent.getStringExtra(GoodsListActivity.PRODUCT_CATEGORY);
        }
        if (mBrand == null) {
            mBrand = intent.getStringExtra(GoodsListActivity.BRAND_ID);
        }
        if (mShop == null) {
            mShop = intent.getStringExtra(GoodsListActivity.SHOP_ID);
        }
        if (mKeyword == null) {
            mKeyword = intent.getStringExtra(GoodsListActivity.KEYWORD);
        }
        if (mTitle == null) {
            mTitle = intent.getStringExtra(GoodsListActivity.TITLE);
        }
        // The extra can only switch recommended goods on; a flag that is already true stays true.
        mRecommend = mRecommend || intent.getBooleanExtra(GoodsListActivity.IS_RECOMMEND, false);
        // Without the extra the current key is kept.
        mSortKey = intent.getIntExtra(GoodsListActivity.SORT_KEY, mSortKey);
    }

    @Override
    public void onRefresh(int id) {
        // Both requests get the same filters and sort, so later pages continue the first one.
        mProductListModel.getProducts(this, mCategory, mBrand, mShop, mKeyword, mRecommend, mSortKey, ENUM_SORT_VALUE.DESC.value());
    }

    @Override
    public void onLoadMore(int id) {
        mProductListModel.getProductsMore(this, mCategory, mBrand, mShop, mKeyword, mRecommend, mSortKey, ENUM_SORT_VALUE.DESC.value());
    }
}
