package appcore.utility;

import android.content.Context;
import android.text.TextUtils;

/**
 * Where the user is, for the store list's distances. The fix is a setting, the system property
 * "app.location" as "latitude,longitude"; it is kept in APP_DATA under location_lat/location_lon,
 * where the store screens read it. Without the setting the kept location stays as it is.
 */
public class LocationConfig {

    public static final String LOCATION_PROPERTY = "app.location";

    public static void saveLocation(Context context) {
        String value = System.getProperty(LOCATION_PROPERTY);
        if (TextUtils.isEmpty(value) || value.split(",").length != 2) {
            return;
        }
        try {
            double lat = Double.parseDouble(value.split(",")[0].trim());
            double lon = Double.parseDouble(value.split(",")[1].trim());
            context.getSharedPreferences(UserAppConst.APP_DATA, Context.MODE_PRIVATE).edit()
                    .putString("location_lat", String.valueOf(lat))
                    .putString("location_lon", String.valueOf(lon))
                    .commit();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
