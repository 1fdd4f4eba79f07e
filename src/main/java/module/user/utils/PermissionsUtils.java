/*
 * Reports whether the app lacks at least one of the given permissions, stopping at the first one
 * that is not granted.
 */
package module.user.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionsUtils {

    /**
     * With no permissions passed, the loop never runs and the result is false.
     */
    public static boolean lacksPermissions(Context mContext, String... PERMISSIONS) {
        boolean lacksPermis = false;
        for (String permission : PERMISSIONS) {
            if (lacksPermission(mContext, permission)) {
                lacksPermis = true;
                break;
            }
        }
        return lacksPermis;
    }

    private static boolean lacksPermission(Context mContext, String permission) {
        return ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED;
    }

}
