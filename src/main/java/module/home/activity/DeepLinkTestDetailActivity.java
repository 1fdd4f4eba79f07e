package module.home.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import app.BaseFragmentActivity;

import bootstrap.router.deepLinking.UIRouter;

import com.beitaimaoyi.xinlingshou.R;

import uikit.component.ActivityUtils;

/**
 * Deep-link tester: shows the fragment that the route of extra "url" gives as a tab would show it.
 * A route without a fragment form leaves the screen empty.
 */
public class DeepLinkTestDetailActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Fragment fragment = UIRouter.process(this, getIntent().getStringExtra("url"), true);
            if (fragment != null) {
                ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.contentFrame);
            }
        }
    }
}
