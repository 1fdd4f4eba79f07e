// Stand-in for the LeanCloud SDK (com.avos.avoscloud.AVOSCloud), which no registry serves and which is not
// rebuilt here: initialize only keeps the application context; nothing is registered and nothing goes online.
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {

    /** The application context given to initialize (null before it). */
    public static Context applicationContext;

    public static void initialize(Context context, String applicationId, String clientKey) {
        applicationContext = context.getApplicationContext();
    }
}
