package foundation.helper;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Small helpers for links, numbers, money text, JSON and screen sizes.
 */
public class Utils {

    /**
     * True for an http or https address.
     */
    public static boolean isURL(String url) {
        return url != null && url.matches("(?i)^https?://\\S+$");
    }

    /**
     * True when the text is made of digits only.
     */
    public static boolean isNum(String str) {
        return str != null && str.matches("\\d+");
    }

    /**
     * A typed quantity as an int. Digits past the int range give Integer.MAX_VALUE, so the caller's
     * upper limit caps them.
     */
    public static int parseQuantity(String text) {
        try {
            return Integer.valueOf(text);
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Money with two decimals, e.g. "12.5" gives "12.50". Text that is not a number gives "0.00".
     */
    public static String formatBalance(String balance) {
        if (balance == null) {
            return "0.00";
        }
        try {
            return new BigDecimal(balance.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return "0.00";
        }
    }

    /**
     * The value under key as text, or null when the key is missing or its value is JSON null.
     */
    public static String getString(JSONObject json, String key) {
        if (json == null || !json.has(key) || json.isNull(key)) {
            return null;
        }
        return json.optString(key);
    }

    /**
     * The top-level fields of a request as form fields. A nested array or object becomes one field
     * holding its JSON text.
     */
    public static Map<String, Object> transformJsonToMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.get(key);
            if (value instanceof JSONArray || value instanceof JSONObject) {
                value = String.valueOf(value);
            }
            map.put(key, value);
        }
        return map;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
