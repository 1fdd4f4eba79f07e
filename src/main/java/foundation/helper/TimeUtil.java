package foundation.helper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Server times are Unix timestamps in seconds; these turn them into local date text.
 * Text that is not a number is returned as it is.
 */
public class TimeUtil {

    /**
     * Date only, e.g. "2018-05-01".
     */
    public static String formatTime1(String time) {
        return format(time, "yyyy-MM-dd");
    }

    /**
     * Date with hours and minutes, e.g. "2018-05-01 14:30".
     */
    public static String formatTime2(String time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * Date with seconds, e.g. "2018-05-01 14:30:05".
     */
    public static String formatTime3(String time) {
        return format(time, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Date only, from a timestamp in seconds.
     */
    public static String getDateToString(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time * 1000));
    }

    private static String format(String time, String pattern) {
        if (time == null) {
            return null;
        }
        long seconds;
        try {
            seconds = Long.parseLong(time.trim());
        } catch (NumberFormatException e) {
            return time;
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000));
    }
}
