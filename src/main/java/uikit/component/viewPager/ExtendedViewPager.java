/*
 * Adds no behaviour: both constructors only forward to ViewPager, so it behaves exactly like a
 * plain ViewPager.
 */
package uikit.component.viewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the full-screen picture viewer.
 */
public class ExtendedViewPager extends ViewPager {

    public ExtendedViewPager(Context context) {
        super(context);
    }

    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
