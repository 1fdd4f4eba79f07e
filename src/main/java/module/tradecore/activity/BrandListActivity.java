/*
 * Hosts a BrandListFragment in the contentFrame container.
 */
package module.tradecore.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.beitaimaoyi.xinlingshou.R;

import module.tradecore.fragment.BrandListFragment;

import uikit.component.ActivityUtils;

public class BrandListActivity extends BaseFragmentActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BrandListFragment brand_list_fragment = (BrandListFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // A fragment is only added when none is already in the container, so recreating the
        // activity does not stack a second copy.
        if(brand_list_fragment==null){
            brand_list_fragment = new BrandListFragment();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),brand_list_fragment,R.id.contentFrame);
        }
    }
}
