/*
 * Draws a centred row of circles, one per item of the pager's adapter, reading the count afresh on
 * each measure and draw. Each circle is filled and then outlined, and the current one uses the
 * fill paint. The pager is not observed. setViewPager sets the pager and starting page, and
 * setCurrentItem must be called on each page change to move the filled dot.
 */
package uikit.component.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.beitaimaoyi.xinlingshou.R;

/**
 * A row of dots, one per page of the pager, the current one filled. The owner of the pager
 * reports page changes with setCurrentItem.
 */
public class CirclePageIndicator extends View {

    private final Paint mPagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 3 dp; the gap between dots equals the diameter.
     */
    private float mRadius;
    private ViewPager mViewPager;
    private int mCurrentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 3 * context.getResources().getDisplayMetrics().density;
        mPagePaint.setStyle(Paint.Style.FILL);
        mPagePaint.setColor(context.getResources().getColor(R.color.baseui_indicator_page));
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(1);
        mStrokePaint.setColor(context.getResources().getColor(R.color.baseui_indicator_stroke));
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setColor(context.getResources().getColor(R.color.baseui_indicator_fill));
    }

    public void setViewPager(ViewPager view, int initialPosition) {
        mViewPager = view;
        mCurrentPage = initialPosition;
        // A layout pass is requested because the width depends on the page count.
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int item) {
        mCurrentPage = item;
        // Only redrawn, since the size is unchanged. An index outside 0..count-1 fills no dot.
        invalidate();
    }

    private int getPageCount() {
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            // With no pager or adapter the view measures to padding plus one pixel and draws
            // nothing.
            return 0;
        }
        return mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // With 3 pages and a 6 px radius: 36 for the dots, 24 for the two gaps and 1, giving 61
        // plus padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + Math.max(0, count - 1) * 2 * mRadius + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
        // resolveSize lets an exact or smaller parent spec override the wanted size.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        // Dots of diameter 2r with a gap of 2r, centred in the view.
        float step = 4 * mRadius;
        float rowWidth = count * 2 * mRadius + (count - 1) * 2 * mRadius;
        // The centre of the first dot. At width 100, no padding, 3 pages and a 6 px radius: row
        // 60, so 20 + 6 = 26, and the dots fall at 26, 50 and 74.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2 + mRadius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            float cx = left + i * step;
            canvas.drawCircle(cx, cy, mRadius, i == mCurrentPage ? mFillPaint : mPagePaint);
            // The stroke is drawn over every dot, current or not.
            canvas.drawCircle(cx, cy, mRadius, mStrokePaint);
        }
    }
}
