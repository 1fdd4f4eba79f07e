/*
 * A LinearLayout that fills in ThemeCenter's white colour as its background, but only when none
 * was set once the superclass constructor has applied the XML attributes and style. The check runs
 * once, at construction, so a background set later replaces the theme colour.
 */
package module.home.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import appcore.model.ThemeCenter;

/**
 * A LinearLayout whose background follows the theme (its white colour) unless the layout gives one.
 */
public class BackgroundLinearLayout extends LinearLayout {

    public BackgroundLinearLayout(Context context) {
        super(context);
        applyTheme();
    }

    public BackgroundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTheme();
    }

    public BackgroundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTheme();
    }

    /**
     * The four-argument LinearLayout constructor exists only from API 21, hence the annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BackgroundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyTheme();
    }

    private void applyTheme() {
        // isInEditMode is true in the layout editor preview, where ThemeCenter is skipped.
        if (!isInEditMode() && getBackground() == null) {
            setBackgroundColor(ThemeCenter.getInstance().getWhiteColor());
        }
    }
}
