/*
 * Hosts a single GoodsClassifyFragment in the contentFrame container, handing it the "classify"
 * string from the launching intent.
 */
package module.shop.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.beitaimaoyi.xinlingshou.R;

import module.shop.fragment.GoodsClassifyFragment;

import uikit.component.ActivityUtils;

public class GoodsClassifyActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String classify=getIntent().getStringExtra("classify");
        // The fragment is looked up first so that, when the activity is recreated and the fragment
        // manager has restored it, a second copy is not added.
        GoodsClassifyFragment goodsClassifyFragment=(GoodsClassifyFragment)getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (null==goodsClassifyFragment){
            goodsClassifyFragment=GoodsClassifyFragment.getInstance(classify);
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),goodsClassifyFragment,R.id.contentFrame);
        }
    }
}
