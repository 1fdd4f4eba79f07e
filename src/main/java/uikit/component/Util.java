/*
 * Converts dp to pixels by the display density, rounding to nearest: 11 dp at density 1.5 is 16.5,
 * which becomes 17.
 */
package uikit.component;

import android.content.Context;

/**
 * Screen unit helpers.
 */
public class Util {

    public static class DensityUtil {

        public static int dip2px(Context context, float dpValue) {
            final float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dpValue * scale + 0.5f);
        }
    }
}
