package com.beitaimaoyi.xinlingshou.shadows;

import android.content.Context;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.bugly.crashreport.inner.InnerAPI;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric-only: Bugly's initCrashReport would contact Bugly's servers. Under the tests it only keeps
 * the application context in InnerAPI.context, as the real start does, and reports nothing.
 */
@Implements(value = CrashReport.class, isInAndroidSdk = false)
public class ShadowCrashReport {
    @Implementation
    protected static void initCrashReport(Context context, String appId, boolean debug) {
        InnerAPI.context = context.getApplicationContext();
    }
}
