/*
 * Hosts the goods list fragment in the content frame. It adds the fragment only when none is
 * already attached, for example after recreation. The string constants name intent extras
 * describing the list, and none of them are read in this class.
 */
package module.tradecore.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.beitaimaoyi.xinlingshou.R;

import module.tradecore.fragment.GoodsListFragment;

import uikit.component.ActivityUtils;

/**
 *   模块名 ：商品列表
 */

public class GoodsListActivity extends BaseFragmentActivity {

    public static final String SHOP_ID = "shop_id";
    public static final String TITLE = "title";
    public static final String PRODUCT_CATEGORY = "product_category";
    public static final String KEYWORD = "keyword";
    public static final String IS_RECOMMEND = "is_recommend";
    public static final String BRAND_ID = "brand_id";
    public static final String SORT_KEY = "shop_new";
    public static final String CATEGORY_ID = "CATEGORY_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoodsListFragment goodsListFragment = (GoodsListFragment)getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // Null on first launch; after recreation the restored fragment is kept, so it is not added
        // a second time.
        if(null == goodsListFragment)
        {
            goodsListFragment = new GoodsListFragment();

            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), goodsListFragment, R.id.contentFrame);
        }
    }

}
