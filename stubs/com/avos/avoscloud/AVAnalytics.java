// Stand-in for the LeanCloud statistics SDK (com.avos.avoscloud.AVAnalytics), which no registry serves and
// which is not rebuilt here: it records nothing and sends nothing.
package com.avos.avoscloud;

import android.content.Context;

public class AVAnalytics {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onFragmentStart(String pageName) {
    }

    public static void onFragmentEnd(String pageName) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String tag) {
    }
}
