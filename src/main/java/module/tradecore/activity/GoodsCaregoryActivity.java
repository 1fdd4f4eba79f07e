/*
 * Shows the category fragment inside this activity's content frame, switched into back-button
 * mode.
 */
package module.tradecore.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.beitaimaoyi.xinlingshou.R;

import module.home.fragment.TabCategoryFragment;

import uikit.component.ActivityUtils;

public class  GoodsCaregoryActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TabCategoryFragment tabCategoryFragment = (TabCategoryFragment)getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // The fragment manager restores an existing fragment after recreation, so a new one is
        // created and added only on first launch; setIsBack is applied only to that new instance.
        if (tabCategoryFragment == null) {
            tabCategoryFragment = new TabCategoryFragment();
            tabCategoryFragment.setIsBack(true);
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), tabCategoryFragment, R.id.contentFrame);
        }
    }
}
