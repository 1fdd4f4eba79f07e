/*
 * Adds a NoticeListFragment to the content frame when the activity is created.
 */
package module.home.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.beitaimaoyi.xinlingshou.R;

import module.home.fragment.NoticeListFragment;

import uikit.component.ActivityUtils;

/**
 * 公告: hosts the notice list.
 */
public class NoticeListActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the fragment manager has already restored the fragment into
        // R.id.contentFrame, so this check keeps a second list from being added.
        if (getSupportFragmentManager().findFragmentById(R.id.contentFrame) == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), new NoticeListFragment(), R.id.contentFrame);
        }
    }
}
