package appcore.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import bootstrap.appContainer.ElephantApp;

/**
 * Where the app finds its ECAPI server. The address is a setting, first match wins:
 * the preview server saved by setPreviewServerUrl (deeplink://preview/site?url=...),
 * the system property "ecapi.base.url", then the default on this machine.
 * The value is scheme://host[:port] without a path or trailing "/".
 */
public class EnviromentConfig {

    public static final int DEFAULT_PORT = 18080;
    public static final String DEFAULT_SERVER_URL = "http://127.0.0.1:" + DEFAULT_PORT;
    public static final String SERVER_URL_PROPERTY = "ecapi.base.url";

    private static final String PREFS_NAME = "enviroment_config";
    private static final String PREVIEW_SERVER_URL = "preview_server_url";

    public static String getServerUrl() {
        String url = getPreviewServerUrl();
        if (TextUtils.isEmpty(url)) {
            url = System.getProperty(SERVER_URL_PROPERTY);
        }
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_SERVER_URL;
        }
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    /**
     * The saved preview server, "" when none is set (or before the Application exists).
     */
    public static String getPreviewServerUrl() {
        Context context = ElephantApp.getInstance();
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(PREVIEW_SERVER_URL, "");
    }

    /**
     * Saves the preview server at once; it wins over every other setting from now on, also after a restart.
     */
    public static void setPreviewServerUrl(String url) {
        Context context = ElephantApp.getInstance();
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(PREVIEW_SERVER_URL, url == null ? "" : url.trim());
        editor.commit();
    }
}
