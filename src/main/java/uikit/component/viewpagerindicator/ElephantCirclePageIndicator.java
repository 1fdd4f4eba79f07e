/*
 * Adds no behaviour: both constructors forward to CirclePageIndicator, so sizing and drawing are
 * unchanged.
 */
package uikit.component.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The dot indicator of the home banner pager.
 */
public class ElephantCirclePageIndicator extends CirclePageIndicator {

    public ElephantCirclePageIndicator(Context context) {
        super(context);
    }

    public ElephantCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
