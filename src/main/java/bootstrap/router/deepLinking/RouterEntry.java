package bootstrap.router.deepLinking;

import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One route: a link template such as "deeplink://goto/order/{id}", where each {name} stands for one path
 * segment, and the class/method that handles it. A link matches when everything before its query ("?") and
 * fragment ("#") fits the template.
 */
public class RouterEntry {

    public enum Type {
        METHOD,
        CLASS
    }

    private static final Pattern PARAM = Pattern.compile("\\{([A-Za-z0-9_]+)\\}");

    private final String mUri;
    private final Type mType;
    private final Class<?> mActivityClass;
    private final String mMethod;
    private final Pattern mRegex;
    private final List<String> mParameterNames = new ArrayList<>();

    public RouterEntry(String uri, Type type, Class<?> activityClass, String method) {
        mUri = uri;
        mType = type;
        mActivityClass = activityClass;
        mMethod = method;

        StringBuilder regex = new StringBuilder();
        Matcher m = PARAM.matcher(uri);
        int last = 0;
        while (m.find()) {
            regex.append(Pattern.quote(uri.substring(last, m.start())));
            regex.append("([^/]+)");
            mParameterNames.add(m.group(1));
            last = m.end();
        }
        regex.append(Pattern.quote(uri.substring(last)));
        mRegex = Pattern.compile(regex.toString());
    }

    public boolean matches(String inputUri) {
        return inputUri != null && mRegex.matcher(withoutQuery(inputUri)).matches();
    }

    /**
     * The {name} values of a matching link (URL-decoded), in a map the caller may add to; empty when the
     * link does not match.
     */
    public Map<String, String> getParameters(String inputUri) {
        Map<String, String> parameters = new HashMap<>();
        Matcher m = mRegex.matcher(withoutQuery(inputUri));
        if (m.matches()) {
            for (int i = 0; i < mParameterNames.size(); i++) {
                parameters.put(mParameterNames.get(i), Uri.decode(m.group(i + 1)));
            }
        }
        return parameters;
    }

    public Class<?> getActivityClass() {
        return mActivityClass;
    }

    public String getMethod() {
        return mMethod;
    }

    public String getmUri() {
        return mUri;
    }

    private static String withoutQuery(String uri) {
        int end = uri.length();
        int q = uri.indexOf('?');
        if (q >= 0) {
            end = q;
        }
        int f = uri.indexOf('#');
        if (f >= 0 && f < end) {
            end = f;
        }
        return uri.substring(0, end);
    }
}
