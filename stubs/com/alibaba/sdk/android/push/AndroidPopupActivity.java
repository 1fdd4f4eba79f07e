// Stand-in for Alibaba Cloud push (com.alibaba.sdk.android.push.AndroidPopupActivity), which no registry
// serves and which is not rebuilt here. The real one opens from a phone maker's system notification; as it
// does, this one reads the notice from the intent that starts it (string extras "title" and "summary", every
// other string extra goes into the extra map), hands them to onSysNoticeOpened and closes.
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        Map<String, String> extraMap = new HashMap<>();
        if (extras != null) {
            for (String key : extras.keySet()) {
                if (!key.equals("title") && !key.equals("summary") && extras.get(key) instanceof String) {
                    extraMap.put(key, extras.getString(key));
                }
            }
        }
        onSysNoticeOpened(getIntent().getStringExtra("title"), getIntent().getStringExtra("summary"), extraMap);
        finish();
    }

    protected abstract void onSysNoticeOpened(String summary, String content, Map<String, String> extraMap);
}
