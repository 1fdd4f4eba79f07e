/*
 * Puts a new IntegralShopFragment in R.id.contentFrame only when none is there, so after
 * recreation the fragment restored by the FragmentManager is kept instead of a second one being
 * added.
 */
package module.home.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.beitaimaoyi.xinlingshou.R;

import module.home.fragment.IntegralShopFragment;

import uikit.component.ActivityUtils;

/**
 * 积分商城: hosts the points shop.
 */
public class IntegralShopActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntegralShopFragment fragment = (IntegralShopFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = new IntegralShopFragment();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
    }
}
