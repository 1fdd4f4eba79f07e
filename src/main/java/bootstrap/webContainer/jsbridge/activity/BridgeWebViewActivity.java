/*
 * Opens a web page as a screen of its own by putting a BridgeWebViewFragment, given the URL from
 * the intent extra, into the content frame.
 */
package bootstrap.webContainer.jsbridge.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import bootstrap.webContainer.jsbridge.fragment.BridgeWebViewFragment;

import com.beitaimaoyi.xinlingshou.R;

import uikit.component.ActivityUtils;

/**
 * A web page as a screen of its own (extra "weburl").
 */
public class BridgeWebViewActivity extends BaseFragmentActivity {

    public static final String WEB_URL = "weburl";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the frame still holds the earlier fragment, which restores its own
        // URL, so a new one is added only on first creation.
        BridgeWebViewFragment fragment = (BridgeWebViewFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = new BridgeWebViewFragment();
            fragment.setUrl(getIntent().getStringExtra(WEB_URL));
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
    }
}
