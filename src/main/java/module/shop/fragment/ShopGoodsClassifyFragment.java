/*
 * Fills the shared category-goods screen of ClassifyGoodsFragment for one store. loadCategories
 * reads the category and store ids that getInstance put in the arguments, builds both models and
 * asks for the category's sub-categories. loadGoods then asks for one page of a sub-category's
 * goods, sorted by the default key in descending order. OnHttpResponse tells the two replies apart
 * by the api's class and hands them to showCategories or showProducts. Because mStoreId and
 * mTwoModel are only set in loadCategories, loadGoods relies on it having run first.
 */
package module.shop.fragment;

import android.content.Intent;
import android.os.Bundle;

import foundation.network.wrapper.HttpApi;

import module.shop.activity.ShopGoodsDetailActivity;

import brarilia.model.ShopGoodsClassifyOneModel;
import brarilia.model.ShopGoodsClassifyTwoModel;
import brarilia.protocol.ENUM_SORT_KEY;
import brarilia.protocol.ENUM_SORT_VALUE;
import brarilia.protocol.ProductBean;
import brarilia.protocol.ShopGoodsClassifyOneApi;
import brarilia.protocol.ShopGoodsClassifyTwoApi;

/**
 * 门店分类商品: the sub-categories of one category that the store sells on the left, the store's
 * goods of the chosen one on the right, page by page. A category without sub-categories shows its
 * own goods.
 */
public class ShopGoodsClassifyFragment extends ClassifyGoodsFragment {

    private static final String CATEGORY_ID = "category_id";
    private static final String STORE_ID = "store_id";

    private String mStoreId;
    private ShopGoodsClassifyOneModel mOneModel;
    private ShopGoodsClassifyTwoModel mTwoModel;

    public static ShopGoodsClassifyFragment getInstance(String category_id, String store_id) {
        ShopGoodsClassifyFragment fragment = new ShopGoodsClassifyFragment();
        Bundle args = new Bundle();
        args.putString(CATEGORY_ID, category_id);
        args.putString(STORE_ID, store_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadCategories() {
        // The store id is kept in a field because every goods page request and every opened
        // product needs it again.
        mStoreId = getArguments().getString(STORE_ID);
        mOneModel = new ShopGoodsClassifyOneModel(getActivity());
        mTwoModel = new ShopGoodsClassifyTwoModel(getActivity());
        mOneModel.getGoodsClassifyOneData(this, getArguments().getString(CATEGORY_ID), mStoreId);
    }

    @Override
    protected void loadGoods(int categoryId, int page) {
        // Each call asks for exactly the page it is given, so paging is driven entirely by the
        // base class.
        mTwoModel.getGoodsClassifyOneData(this, mStoreId, categoryId, ENUM_SORT_KEY.DEFAULT.value(), ENUM_SORT_VALUE.DESC.value(), page);
    }

    @Override
    protected void openGoods(ProductBean product) {
        Intent intent = new Intent(getActivity(), ShopGoodsDetailActivity.class);
        intent.putExtra(ShopGoodsDetailActivity.PRODUCT_ID, product.id);
        // The store id goes along so the detail page works with this store's copy of the product.
        intent.putExtra("store_id", mStoreId);
        startActivity(intent);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Without the base class's refresh layout there is nothing to show a reply in, so the
        // reply is dropped.
        if (mRefreshLayout == null) {
            return;
        }
        // Replies are matched on the exact api class, so a subclass of either api would fall
        // through both branches.
        if (api.getClass() == ShopGoodsClassifyOneApi.class) {
            showCategories(mOneModel.goodsClassifyOneBean);
        } else if (api.getClass() == ShopGoodsClassifyTwoApi.class) {
            showProducts(mTwoModel.goodsClassifyTwoBean.products, mTwoModel.goodsClassifyTwoBean.paged);
        }
    }
}
