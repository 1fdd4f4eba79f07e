/*
 * Feeds ClassifyGoodsFragment from two models. The classify string from the arguments fetches the
 * category tree, and each goods page is fetched for a category id with the default sort key in
 * descending order. Both models report to OnHttpResponse, which tells the replies apart by api
 * class. It then passes the models' beans to showCategories or showProducts. Tapping goods opens
 * the product detail with type 0.
 */
package module.shop.fragment;

import android.content.Intent;
import android.os.Bundle;

import foundation.network.wrapper.HttpApi;

import module.tradecore.goodsDetailNew.GoodsDetailNewActivity;

import brarilia.model.GoodsClassifyOneModel;
import brarilia.model.GoodsClassifyTwoModel;
import brarilia.protocol.ENUM_SORT_KEY;
import brarilia.protocol.ENUM_SORT_VALUE;
import brarilia.protocol.GoodsClassifyTwoApi;
import brarilia.protocol.GoodsClassifyOneApi;
import brarilia.protocol.ProductBean;

/**
 * 分类商品: the sub-categories of one category on the left, the goods of the chosen one on the
 * right, page by page. A category without sub-categories shows its own goods.
 */
public class GoodsClassifyFragment extends ClassifyGoodsFragment {

    private static final String CLASSIFY = "classify";

    private GoodsClassifyOneModel mOneModel;
    private GoodsClassifyTwoModel mTwoModel;

    /**
     * Build through this factory: loadCategories reads the classify argument, and getArguments
     * would be null on a plain instance.
     */
    public static GoodsClassifyFragment getInstance(String classify) {
        GoodsClassifyFragment fragment = new GoodsClassifyFragment();
        Bundle args = new Bundle();
        args.putString(CLASSIFY, classify);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadCategories() {
        mOneModel = new GoodsClassifyOneModel(getActivity());
        // Both models are created here, before any request, because loadGoods relies on mTwoModel
        // already existing.
        mTwoModel = new GoodsClassifyTwoModel(getActivity());
        mOneModel.getGoodsClassifyOneData(this, getArguments().getString(CLASSIFY));
    }

    @Override
    protected void loadGoods(int categoryId, int page) {
        mTwoModel.getGoodsClassifyOneData(this, categoryId, ENUM_SORT_KEY.DEFAULT.value(), ENUM_SORT_VALUE.DESC.value(), page);
    }

    @Override
    protected void openGoods(ProductBean product) {
        Intent intent = new Intent(getActivity(), GoodsDetailNewActivity.class);
        intent.putExtra(GoodsDetailNewActivity.PRODUCT_ID, product.id);
        intent.putExtra(GoodsDetailNewActivity.PRODUCT_TYPE, 0);
        startActivity(intent);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Replies that arrive when the view was never built are dropped, since showCategories and
        // showProducts touch the views.
        if (mRefreshLayout == null) {
            return;
        }
        if (api.getClass() == GoodsClassifyOneApi.class) {
            showCategories(mOneModel.goodsClassifyOneBean);
        } else if (api.getClass() == GoodsClassifyTwoApi.class) {
            showProducts(mTwoModel.goodsClassifyTwoBean.products, mTwoModel.goodsClassifyTwoBean.paged);
        }
    }
}
