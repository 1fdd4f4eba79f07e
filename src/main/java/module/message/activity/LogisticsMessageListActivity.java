/*
 * Shows the logistics message list by adding a new LogisticsMessageListFragment to
 * R.id.contentFrame.
 */
package module.message.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.beitaimaoyi.xinlingshou.R;

import module.message.fragment.LogisticsMessageListFragment;

import uikit.component.ActivityUtils;

/**
 * Hosts LogisticsMessageListFragment (the user's logistics messages) in R.id.contentFrame.
 */
public class LogisticsMessageListActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a configuration change the fragment manager restores the earlier fragment, so a
        // new one is added only while the frame is empty.
        if (getSupportFragmentManager().findFragmentById(R.id.contentFrame) == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), new LogisticsMessageListFragment(), R.id.contentFrame);
        }
    }
}
