package module.tradecore.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.beitaimaoyi.xinlingshou.R;

import module.tradecore.fragment.ShoppingCardFragment;

import uikit.component.ActivityUtils;

/**
 * 购物车 as a screen of its own (the cart tab shows the same fragment without a back button).
 */
public class ShoppingCardActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After re-creation the fragment manager has put the fragment back into contentFrame.
        ShoppingCardFragment fragment =
                (ShoppingCardFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = new ShoppingCardFragment();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
    }
}
