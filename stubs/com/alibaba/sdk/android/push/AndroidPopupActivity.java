// Stand-in for Alibaba Cloud push (com.alibaba.sdk.android.push.AndroidPopupActivity), which no registry
// serves and which is not rebuilt here. The real one opens from a phone maker's system notification and hands
// its title, text and extras to onSysNoticeOpened; no such notification is ever sent here, so it just closes.
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.os.Bundle;

import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    protected abstract void onSysNoticeOpened(String summary, String content, Map<String, String> extraMap);
}
