/*
 * A menu screen: the title is set to message_center, and three views share one click handler. That
 * handler either closes the screen or builds a deep link on UIRouter.UISCHEME and hands it to
 * DeepLinkingUtils, which opens the matching list.
 */
package module.message.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import bootstrap.router.deepLinking.DeepLinkingUtils;
import bootstrap.router.deepLinking.UIRouter;

import com.beitaimaoyi.xinlingshou.R;

import uikit.component.BaseActivity;

/**
 * 消息中心: entries to the system messages and to the user's logistics messages, opened through
 * their deep links (the logistics one asks for sign-in first).
 */
public class MessageCenterActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        ((TextView) findViewById(R.id.user_top_view_title)).setText(R.string.message_center);
        findViewById(R.id.user_top_view_back).setOnClickListener(this);
        findViewById(R.id.message_center_system).setOnClickListener(this);
        findViewById(R.id.message_center_logistics).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatch by view id; ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.user_top_view_back:
                finish();
                break;
            case R.id.message_center_system:
                // The system entry uses goto/message/all and the logistics entry below uses
                // goto/orderMessage/all; both share the app's scheme prefix.
                DeepLinkingUtils.showDeepLinking(this, UIRouter.UISCHEME + "://goto/message/all");
                break;
            case R.id.message_center_logistics:
                DeepLinkingUtils.showDeepLinking(this, UIRouter.UISCHEME + "://goto/orderMessage/all");
                break;
        }
    }
}
