/*
 * When noScroll is true, both touch hooks return false without calling ViewPager. The pager then
 * neither takes swipes from its pages nor scrolls itself, while setCurrentItem still wraps through
 * LoopViewPager. It starts scrollable.
 */
package uikit.component.viewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A LoopViewPager whose swiping can be switched off (setNoScroll(true)); pages can still be
 * changed from code.
 */
public class NoScrollViewPager extends LoopViewPager {

    private boolean noScroll = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The && skips the super call entirely, so ViewPager gets no touch events while noScroll
        // is set.
        return !noScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !noScroll && super.onInterceptTouchEvent(ev);
    }
}
