/*
 * Shows the system message list by adding a MessageListFragment to R.id.contentFrame on first
 * creation.
 */
package module.message.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.beitaimaoyi.xinlingshou.R;

import module.message.fragment.MessageListFragment;

import uikit.component.ActivityUtils;

/**
 * Hosts MessageListFragment (the system messages) in R.id.contentFrame.
 */
public class MessageListActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when the fragment manager has already restored a fragment into the frame, so the
        // list is not added twice after a rotation.
        if (getSupportFragmentManager().findFragmentById(R.id.contentFrame) == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), new MessageListFragment(), R.id.contentFrame);
        }
    }
}
