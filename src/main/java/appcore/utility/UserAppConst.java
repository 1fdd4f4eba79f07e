package appcore.utility;

import android.text.TextUtils;

/**
 * Names of the app's SharedPreferences files. USER_DATA (session, user settings) belongs to the server in use,
 * so init() is run again after a switch to a preview server; APP_DATA holds device data and stays.
 */
public class UserAppConst {

    public static String USER_DATA = "user_data";
    public static String APP_DATA = "app_data";

    public static void init() {
        USER_DATA = "user_data" + serverSuffix();
    }

    /**
     * "" for the app's own server, else a file-name-safe form of the preview server's address.
     */
    static String serverSuffix() {
        String preview = EnviromentConfig.getPreviewServerUrl();
        if (TextUtils.isEmpty(preview)) {
            return "";
        }
        return "_" + preview.replaceAll("[^A-Za-z0-9]", "_");
    }
}
