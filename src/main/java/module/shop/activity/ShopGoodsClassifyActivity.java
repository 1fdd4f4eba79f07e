/*
 * Hosts the goods category screen of one store. It reads category_id and store_id from the launch
 * intent and adds a ShopGoodsClassifyFragment built from them into contentFrame.
 */
package module.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.BaseFragmentActivity;

import com.beitaimaoyi.xinlingshou.R;

import module.shop.fragment.ShopGoodsClassifyFragment;

import uikit.component.ActivityUtils;

public class ShopGoodsClassifyActivity extends BaseFragmentActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String categoryId = intent.getStringExtra("category_id");
        String storeId = intent.getStringExtra("store_id");
        Log.d("DEV","门店分类"+categoryId+"::"+storeId);
        // The existing fragment is looked up first, so after the activity is recreated the
        // restored fragment is reused instead of a second one being added.
        ShopGoodsClassifyFragment goodsClassifyFragment = (ShopGoodsClassifyFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if(goodsClassifyFragment == null){
            goodsClassifyFragment = ShopGoodsClassifyFragment.getInstance(categoryId,storeId);
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),goodsClassifyFragment, R.id.contentFrame);
        }
    }
}
