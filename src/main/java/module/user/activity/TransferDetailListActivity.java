/*
 * Shows the resale detail list by placing a TransferDetailListFragment in contentFrame. A new
 * fragment is added only when the fragment manager has none there, so a fragment restored after
 * recreation is reused instead of being stacked on top of another.
 */
package module.user.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.beitaimaoyi.xinlingshou.R;

import module.user.fragment.TransferDetailListFragment;

import uikit.component.ActivityUtils;

/**
 * 转卖明细列表页
 */

public class TransferDetailListActivity extends BaseFragmentActivity {

     @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        TransferDetailListFragment searchFragment = (TransferDetailListFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);

        if (searchFragment == null) {
            searchFragment = new TransferDetailListFragment();
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), searchFragment, R.id.contentFrame);
        }
    }
}
