/*
 * Hosts the picking-goods list fragment in the content frame. It first looks for a fragment
 * already in that frame and adds a new one only when none is found, so a recreated activity reuses
 * the restored fragment instead of stacking another.
 */
package module.user.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.beitaimaoyi.xinlingshou.R;

import module.user.fragment.PickingGoodsListFragment;

import uikit.component.ActivityUtils;

/**
 * 提货列表记录。
 */
public class PickingGoodsListActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PickingGoodsListFragment searchFragment =
                (PickingGoodsListFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.contentFrame);
        if (searchFragment == null) {
            searchFragment = new PickingGoodsListFragment();
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), searchFragment, R.id.contentFrame);
        }
    }
}
