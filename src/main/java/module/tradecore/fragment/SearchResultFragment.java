/*
 * Shows what a keyword finds, either as a paged goods list or in a ShopListView. onCreateView
 * settles the keyword and the goods/shop choice, titles the bar with the keyword or an "all"
 * label, and hides the view that is not used. For goods it hands the list to startList, whose
 * refreshes return to onRefresh and onLoadMore. Those ask ProductListModel with the keyword as the
 * only filter, under the default sort key, descending.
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

import module.brarilia.view.ShopListView;
import module.tradecore.activity.SearchResultActivity;

import brarilia.protocol.ENUM_SORT_KEY;
import brarilia.protocol.ENUM_SORT_VALUE;

import uikit.component.view.XListView;

/**
 * 搜索结果: the goods a keyword finds, or the shops (ShopListView). An empty keyword lists all.
 * Values set through the setters win over the host's extras "keyword" and "isgoods".
 */
public class SearchResultFragment extends ProductListFragment {

    private String mKeyword;
    /**
     * Boxed so that null can mean not set, which onCreateView tells apart from an explicit false.
     */
    private Boolean mIsGoods;

    public SearchResultFragment setKeyword(String keyword) {
        mKeyword = keyword;
        return this;
    }

    public SearchResultFragment setIsGoods(boolean isGoods) {
        mIsGoods = isGoods;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_result, container, false);
        Intent intent = getActivity().getIntent();
        if (mKeyword == null) {
            mKeyword = intent.getStringExtra(SearchResultActivity.KEYWORD);
        }
        // With neither a setter value nor an extra, the keyword becomes empty, so later length
        // checks and queries never see null.
        if (mKeyword == null) {
            mKeyword = "";
        }
        if (mIsGoods == null) {
            // A missing extra means goods.
            mIsGoods = intent.getBooleanExtra(SearchResultActivity.ISGOODS, true);
        }
        TextView back = (TextView) view.findViewById(R.id.title_bar_back);
        back.setVisibility(mHasBack ? View.VISIBLE : View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        ((TextView) view.findViewById(R.id.title_bar_title)).setText(mKeyword.length() > 0 ? mKeyword : mIsGoods ? "全部商品" : "全部店铺");

        View goods = view.findViewById(R.id.search_result_goods);
        ShopListView shops = (ShopListView) view.findViewById(R.id.search_result_shops);
        // Goods start the paged list through startList. Shops bind the keyword to ShopListView,
        // and the goods list is then never started.
        if (mIsGoods) {
            shops.setVisibility(View.GONE);
            startList((XListView) view.findViewById(R.id.search_result_listview), view.findViewById(R.id.search_result_empty));
        } else {
            goods.setVisibility(View.GONE);
            shops.bindData(mKeyword);
        }
        return view;
    }

    @Override
    public void onRefresh(int id) {
        // The three nulls and false leave every filter except the keyword unset; the sort uses the
        // default key, descending.
        mProductListModel.getProducts(this, null, null, null, mKeyword, false, ENUM_SORT_KEY.DEFAULT.value(), ENUM_SORT_VALUE.DESC.value());
    }

    @Override
    public void onLoadMore(int id) {
        mProductListModel.getProductsMore(this, null, null, null, mKeyword, false, ENUM_SORT_KEY.DEFAULT.value(), ENUM_SORT_VALUE.DESC.value());
    }
}
