/*
 * Hosts RefundGoodsListFragment in the contentFrame container, adding it through ActivityUtils.
 */
package module.user.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.beitaimaoyi.xinlingshou.R;

import module.user.fragment.RefundGoodsListFragment;

import uikit.component.ActivityUtils;

/**
 * 退货列表
 */
public class RefundGoodsListActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RefundGoodsListFragment searchFragment =
            (RefundGoodsListFragment)getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // A fragment already in contentFrame is reused, such as one the fragment manager restored
        // after recreation, so a new one is added only when none is found.
        if (searchFragment == null) {
            // Create the fragment
            RefundGoodsListFragment newFragment = new RefundGoodsListFragment();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), newFragment,
                R.id.contentFrame);
        }
    }
}
