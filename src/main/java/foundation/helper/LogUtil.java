package foundation.helper;

import android.util.Log;

/**
 * Debug log lines under one tag.
 */
public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void output(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
