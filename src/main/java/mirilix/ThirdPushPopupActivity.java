/*
 * Receives the push SDK's callback when a user opens a system notification that arrived through a
 * third-party push channel, and only logs its title, content and extra fields.
 */
package mirilix;

import android.util.Log;

import com.alibaba.sdk.android.push.AndroidPopupActivity;

import java.util.Map;

/**
 * 描述：小米华为系统通知打开时的处理
 */

public class ThirdPushPopupActivity extends AndroidPopupActivity {
    final  String TAG = "LYP";
    @Override
    protected void onSysNoticeOpened(String summary, String content, Map<String, String> extraMap) {
        Log.d(TAG, "小米华为Receive ThirdPush notification, title: " + summary + ", content: " + content + ", extraMap: " + extraMap);

    }
}
