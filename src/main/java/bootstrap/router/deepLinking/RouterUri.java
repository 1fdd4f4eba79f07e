package bootstrap.router.deepLinking;

import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The query of a link ("?a=1&b=2&b=3"), names in order of appearance, values URL-decoded ("+" is a space).
 * Works for any scheme, also for links without "//".
 */
public class RouterUri {

    private final Map<String, List<String>> mQuery = new LinkedHashMap<>();

    private RouterUri() {
    }

    public static RouterUri parse(String uri) {
        RouterUri result = new RouterUri();
        int q = uri.indexOf('?');
        if (q < 0) {
            return result;
        }
        String query = uri.substring(q + 1);
        int f = query.indexOf('#');
        if (f >= 0) {
            query = query.substring(0, f);
        }
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            List<String> values = result.mQuery.get(name);
            if (values == null) {
                values = new ArrayList<>();
                result.mQuery.put(name, values);
            }
            values.add(value);
        }
        return result;
    }

    public Set<String> queryParameterNames() {
        return mQuery.keySet();
    }

    /**
     * Every value of the name, in order; empty when the name is absent.
     */
    public List<String> queryParameterValues(String name) {
        List<String> values = mQuery.get(name);
        return values == null ? new ArrayList<String>() : values;
    }

    private static String decode(String s) {
        return Uri.decode(s.replace('+', ' '));
    }
}
