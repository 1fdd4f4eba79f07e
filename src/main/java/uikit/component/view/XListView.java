/*
 * Extends ListView with a header row whose inner child's height follows the finger, and a footer
 * row that shows load-more state. onTouchEvent turns each drag into header growth at the list top
 * or a pull distance at the list end. On release it starts a refresh, starts a load, or snaps
 * back. updateHeader and updateFooter rebuild the hint texts and progress bars from the shared
 * flags. The public start and stop calls drive those same flags. The footer is attached only
 * through this class's setAdapter, and callbacks reach the listener only after
 * setXListViewListener.
 */
package uikit.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;

/**
 * A ListView with pull-to-refresh and a load-more footer.
 * Pulling the top of the list down past the header height and letting go, or startHeaderRefresh(),
 * shows the header as refreshing and calls onRefresh; stopRefresh() hides it again. While load-more
 * is enabled the footer reads "查看更多": tapping it, or pulling up at the end of the list, calls
 * onLoadMore until stopLoadMore(). With load-more disabled the footer says there is no more;
 * loadMoreHide() hides it.
 */
public class XListView extends ListView {

    /** Finger distance per pixel of header pull. */
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * Passed back with mId in every callback, so one listener can serve several lists.
     */
    private IXListViewListener mListener;
    private int mId;

    private LinearLayout mHeaderView;
    private TextView mHeaderHint;
    private ProgressBar mHeaderProgress;
    /**
     * Set to 60 dp, for example 120 px at density 2. It is the header height while refreshing, and
     * the pull distance that arms both a refresh and a load.
     */
    private int mHeaderHeight;
    /**
     * The current height of the header's inner child, kept at zero or above by
     * setHeaderVisibleHeight.
     */
    private int mHeaderVisibleHeight;

    private LinearLayout mFooterView;
    private View mFooterContent;
    private TextView mFooterHint;
    private ProgressBar mFooterProgress;
    /**
     * Keeps the footer from being added again when setAdapter is called more than once.
     */
    private boolean mFooterAdded;
    /**
     * The upward pull at the list end, in the same scaled pixels as the header. It is reset on
     * ACTION_DOWN and on release, so it is non-zero only during a drag.
     */
    private float mFooterPull;

    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing;
    /**
     * True while mRefreshRunnable is queued, so repeated startHeaderRefresh calls produce a single
     * onRefresh.
     */
    private boolean mRefreshPosted;
    private boolean mEnablePullLoad;
    /**
     * Starts true, so the footer content stays GONE until setPullLoadEnable is called.
     */
    private boolean mFooterHidden = true;
    private boolean mPullLoading;

    /**
     * -1 means no gesture is being tracked. Raw screen Y is used so that the list's own scrolling
     * does not change the deltas.
     */
    private float mLastY = -1;

    private final Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Cleared first so that a later startHeaderRefresh can post again.
            mRefreshPosted = false;
            // stopRefresh or setPullRefreshEnable(false) may have run before this, and then no
            // callback is made.
            if (mPullRefreshing && mListener != null) {
                mListener.onRefresh(mId);
            }
        }
    };

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        mHeaderHeight = (int) (60 * context.getResources().getDisplayMetrics().density);

        mHeaderView = (LinearLayout) inflater.inflate(R.layout.xlistview_header, this, false);
        mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint);
        mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progress);
        // A list measures a header row of height 0 as wrap_content, so the header's inner row is what
        // gets the visible height.
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The header starts collapsed. This needs the header layout's first child to already carry
        // layout params.
        setHeaderVisibleHeight(0);
        // Not selectable, and it sits at position 0, so getFirstVisiblePosition() == 0 means the
        // header row is on screen.
        addHeaderView(mHeaderView, null, false);

        mFooterView = (LinearLayout) inflater.inflate(R.layout.xlistview_footer, this, false);
        mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
        mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint);
        mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progress);
        // Goes through startLoadMore, which ignores the tap while loading or disabled.
        mFooterContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Initial state: the footer is hidden and load-more is off, so the text is "no more" and
        // the footer is not clickable.
        updateFooter();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, after any footer the caller added before.
        if (!mFooterAdded) {
            mFooterAdded = true;
            // Added before super.setAdapter because older platform ListViews accept footers only
            // before an adapter is set.
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener listener, int id) {
        mListener = listener;
        mId = id;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            mPullRefreshing = false;
            // Collapses any open or refreshing header without calling the listener.
            setHeaderVisibleHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // Any call shows the footer, even with enable false; in that case it reads "no more".
        mFooterHidden = false;
        updateFooter();
    }

    /**
     * Hides the footer and stops load-more until setPullLoadEnable is called again.
     */
    public void loadMoreHide() {
        mEnablePullLoad = false;
        mFooterHidden = true;
        updateFooter();
    }

    /**
     * Shows the refreshing header and calls onRefresh right after the current work on the main
     * thread; several calls before that make one refresh. Does nothing while pull-to-refresh is
     * disabled.
     */
    public void startHeaderRefresh() {
        if (!mEnablePullRefresh) {
            return;
        }
        mPullRefreshing = true;
        setHeaderVisibleHeight(mHeaderHeight);
        updateHeader(false);
        if (!mRefreshPosted) {
            mRefreshPosted = true;
            post(mRefreshRunnable);
        }
    }

    public void stopRefresh() {
        // Safe to call when no refresh is running; it just collapses the header and resets its
        // text.
        mPullRefreshing = false;
        setHeaderVisibleHeight(0);
        updateHeader(false);
    }

    public void stopLoadMore() {
        mPullLoading = false;
        updateFooter();
    }

    /**
     * Paints the header in the theme's colour.
     */
    public void setHeaderBg() {
        mHeaderView.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mHeaderHint.setTextColor(ThemeCenter.getInstance().getWhiteColor());
    }

    private void startLoadMore() {
        // Blocks a second onLoadMore until stopLoadMore clears mPullLoading.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        updateFooter();
        if (mListener != null) {
            mListener.onLoadMore(mId);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A MOVE can arrive without a DOWN reaching this method, so the first event seeds the last
        // Y.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mFooterPull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header branch wins at the top. The mHeaderVisibleHeight > 0 test lets an
                // upward drag shrink an open header.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (mHeaderVisibleHeight > 0 || deltaY > 0)) {
                    // A 90 px finger move grows the header by 50 px (90 / 1.8).
                    setHeaderVisibleHeight((int) (mHeaderVisibleHeight + deltaY / OFFSET_RADIO));
                    updateHeader(mHeaderVisibleHeight > mHeaderHeight);
                } else if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1
                        && (mFooterPull > 0 || deltaY < 0)) {
                    // If mHeaderHeight is 120, a 216 px upward move gives 120, which is not yet
                    // past the threshold; the clamp keeps a downward drag from going below zero.
                    mFooterPull = Math.max(0, mFooterPull - deltaY / OFFSET_RADIO);
                    mFooterHint.setText(mFooterPull > mHeaderHeight
                            ? R.string.baseui_xlistview_footer_ready : R.string.baseui_xlistview_footer_more);
                }
                break;
            // UP, CANCEL and any other action, including multi-finger pointer actions whose value
            // carries an index, end the gesture.
            default:
                mLastY = -1;
                if (!mPullRefreshing && mHeaderVisibleHeight > 0) {
                    // Only a real UP past the threshold refreshes; CANCEL or a short pull snaps
                    // the header shut.
                    if (ev.getAction() == MotionEvent.ACTION_UP && mEnablePullRefresh
                            && mHeaderVisibleHeight > mHeaderHeight) {
                        mPullRefreshing = true;
                        setHeaderVisibleHeight(mHeaderHeight);
                        updateHeader(false);
                        if (mListener != null) {
                            // Called directly here, unlike startHeaderRefresh, which posts the
                            // call.
                            mListener.onRefresh(mId);
                        }
                    } else {
                        setHeaderVisibleHeight(0);
                        updateHeader(false);
                    }
                }
                if (mFooterPull > 0) {
                    // Read before the reset below, because updateFooter must restore the normal
                    // text that the drag replaced.
                    boolean ready = mFooterPull > mHeaderHeight;
                    mFooterPull = 0;
                    updateFooter();
                    if (ev.getAction() == MotionEvent.ACTION_UP && ready) {
                        startLoadMore();
                    }
                }
                break;
        }
        // The event always reaches ListView, so the list still scrolls and flings while a pull is
        // shown.
        return super.onTouchEvent(ev);
    }

    private void setHeaderVisibleHeight(int height) {
        mHeaderVisibleHeight = Math.max(0, height);
        // Only the first child of the header is resized, which is why the header layout needs one.
        View content = mHeaderView.getChildAt(0);
        ViewGroup.LayoutParams params = content.getLayoutParams();
        params.height = mHeaderVisibleHeight;
        content.setLayoutParams(params);
    }

    private void updateHeader(boolean ready) {
        // The refreshing state overrides the ready hint.
        if (mPullRefreshing) {
            mHeaderProgress.setVisibility(View.VISIBLE);
            mHeaderHint.setText(R.string.baseui_xlistview_header_loading);
        } else {
            mHeaderProgress.setVisibility(View.GONE);
            mHeaderHint.setText(ready ? R.string.baseui_xlistview_header_ready
                    : R.string.baseui_xlistview_header_normal);
        }
    }

    private void updateFooter() {
        // Visibility depends only on mFooterHidden, not on whether load-more is enabled.
        mFooterContent.setVisibility(mFooterHidden ? View.GONE : View.VISIBLE);
        if (mPullLoading) {
            mFooterProgress.setVisibility(View.VISIBLE);
            mFooterHint.setText(R.string.baseui_xlistview_header_loading);
        } else {
            mFooterProgress.setVisibility(View.GONE);
            mFooterHint.setText(mEnablePullLoad ? R.string.baseui_xlistview_footer_more
                    : R.string.baseui_xlistview_footer_no_more);
        }
        // setOnClickListener made the footer clickable; this turns clicks off while load-more is
        // disabled.
        mFooterContent.setClickable(mEnablePullLoad);
    }
}
