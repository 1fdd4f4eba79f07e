/*
 * Shows an auto-advancing banner pager with a page indicator, above a horizontal strip of category
 * titles. Views are looked up once inflation finishes. bindData then installs a new pager adapter
 * and starts a java.util.Timer task that every 3000 ms posts the next page index to a Handler,
 * which moves the pager on the thread that built the view. Touch scrolling pauses the timer and
 * going idle restarts it. Detaching cancels and drops the Timer and remembers whether play was
 * running, so the next attach can rebuild the Timer and resume.
 */
package module.home.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.beitaimaoyi.xinlingshou.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import module.home.adapter.BannerAdapter;
import module.home.adapter.HomeClassTitleAdapter;
import module.shop.activity.GoodsClassifyActivity;

import brarilia.protocol.BANNER;
import brarilia.protocol.TitleClassBean;

import uikit.component.viewPager.ElephantViewPager;
import uikit.component.viewPager.NoScrollViewPager;
import uikit.component.viewpagerindicator.ElephantCirclePageIndicator;

public class BannerView extends LinearLayout {
    private Context mContext;
    /**
     * Page last reported by onPageSelected; the timer task aims at the page after it.
     */
    private int mCurrIndex;
    private Timer mBannerTimer;
    private Long DALAY = 3000l; // bannerTimerTask启动的时间
    private Long PEROOD = 3000l; // bannerTimerTask循环的时间
    private BannerTimerTask mBannerTimerTask; // 定时器任务
    /**
     * True when a task was running at detach time; the next attach reads it to decide whether to
     * restart play.
     */
    private boolean mResumePlay;
    private NoScrollViewPager mViewPager;
    private ElephantCirclePageIndicator mBannerIndicator;
    private FrameLayout mBannerView;
    /**
     * Read from the timer thread in BannerTimerTask.run as well as from the UI thread; bindData
     * replaces the reference.
     */
    private ArrayList<BANNER> mBannerList = new ArrayList<>();
    private HomeClassTitleAdapter titleAdapter;
    /**
     * Created during field initialisation, so the Handler is bound to the Looper of the thread
     * that constructs the view.
     */
    private MyHandler mHandler = new MyHandler(this);

    public BannerView(Context context) {
        super(context);
        mContext = context;
        // Every constructor makes the Timer, so bannerStartPlay can schedule before the first
        // attach.
        mBannerTimer = new Timer();
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mBannerTimer = new Timer();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mBannerTimer = new Timer();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The Timer is null only after a detach. On the first attach the Timer from the
        // constructor is still present, so nothing happens here.
        if (mBannerTimer == null) {
            mBannerTimer = new Timer();
            if (mResumePlay) {
                bannerStartPlay();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Recorded before stopping, because bannerStopPlay nulls the task this test reads.
        mResumePlay = mBannerTimerTask != null;
        bannerStopPlay();
        if (mBannerTimer != null) {
            // A cancelled Timer rejects new tasks, so it is dropped here and a fresh one is made
            // on reattach.
            mBannerTimer.cancel();
            mBannerTimer = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Runs from onFinishInflate and again at the end of every bindData. The null checks stop the
     * views, pager height and title adapter from being set twice, so titles bound before a banner
     * reply stay; mCurrIndex goes back to 0.
     */
    private void init() {
        if (mBannerView == null) {
            mBannerView = (FrameLayout) findViewById(R.id.banner_view);
            mBannerView.setVisibility(View.GONE);
        }

        if (mViewPager == null) {
            mViewPager = (NoScrollViewPager) findViewById(R.id.banner_pager);
            // 设置viewpager高度
            ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
            // Height is half the screen width, giving a 2:1 banner; a 1080-pixel-wide screen gets
            // a 540-pixel-high pager.
            params.height = mContext.getResources().getDisplayMetrics().widthPixels
                    / 2;
            mViewPager.setLayoutParams(params);
        }
        if (mBannerIndicator == null) {
            mBannerIndicator = (ElephantCirclePageIndicator) findViewById(R.id.indicator);
        }

        // 重置 mCurrIndex
        mCurrIndex = 0;

        // The strip gets a new horizontal layout manager on every call; only the adapter is kept
        // between calls.
        RecyclerView recylerView = (RecyclerView) findViewById(R.id.recylerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recylerView.setLayoutManager(layoutManager);


        if (titleAdapter == null) {
        titleAdapter = new HomeClassTitleAdapter(R.layout.item_home_class);
        recylerView.setAdapter(titleAdapter);

        titleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position 0 is the fixed entry that bindTitleClass puts first, so tapping it
                // launches nothing. Other entries open GoodsClassifyActivity with their id under
                // the extra "classify".
                if (position != 0) {
                    TitleClassBean item = (TitleClassBean) adapter.getItem(position);
                    Intent intent = new Intent(mContext, GoodsClassifyActivity.class);
                    intent.putExtra("classify", item.id);
                    mContext.startActivity(intent);
                }
            }
        });
        }

    }


    public void bindData(ArrayList<BANNER> lists) {
        mBannerList = lists;
        // More than one banner enables swiping and shows the indicator. Exactly one banner locks
        // the pager and hides the indicator. None hides the whole banner frame.
        if (mBannerList.size() > 0) {
            // 判断是否只有一张图 只有一张时滚动屏蔽
            if (mBannerList.size() > 1) {
                mViewPager.setNoScroll(false);
                mBannerIndicator.setVisibility(View.VISIBLE);
            } else {
                mViewPager.setNoScroll(true);
                mBannerIndicator.setVisibility(View.GONE);
            }
            mBannerView.setVisibility(View.VISIBLE);
        } else {
            mBannerView.setVisibility(View.GONE);
        }
        // A new adapter is set on every call, and the indicator is reset to page 0.
        mViewPager.setAdapter(new BannerAdapter(mContext, mBannerList));
        mBannerIndicator.setViewPager(mViewPager, 0);
        mBannerIndicator.requestLayout();

        mViewPager
                .setOnPageChangeListener(new ElephantViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrollStateChanged(int state) {
                        // 0 空闲状态, 1 拖动中, 2 滑动中
                        if (state == 0) {
                            // Returning to idle reschedules from scratch, so the next auto-advance
                            // comes a full DALAY after the user lets go; any other state cancels
                            // the task.
                            bannerStartPlay();
                        } else {
                            bannerStopPlay();
                        }
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }

                    @Override
                    public void onPageSelected(int index) {
                        mBannerIndicator.setCurrentItem(index);
                        mCurrIndex = index;
                    }
                });
        // init() runs after play starts and sets mCurrIndex back to 0, matching the indicator
        // reset, so the first tick targets page 1.
        bannerStartPlay();
        init();

    }

    public void bindTitleClass(ArrayList<TitleClassBean> category_list) {
        // The fixed first entry with id "-1" is inserted into the caller's own list, so [A, B]
        // becomes [fixed, A, B], and the title click handler ignores position 0. titleAdapter must
        // already exist, so onFinishInflate has to have run first.
        TitleClassBean titleClassBean = new TitleClassBean();
        titleClassBean.name = "推荐";
        titleClassBean.id = "-1";
        category_list.add(0, titleClassBean);
        titleAdapter.setNewData(category_list);
    }


    public void bannerStartPlay() {
        // With no Timer, as after a detach, nothing is scheduled. Any existing task is cancelled
        // first, so only one periodic task runs.
        if (mBannerTimer != null) {
            if (mBannerTimerTask != null) {
                mBannerTimerTask.cancel();
            }
            mBannerTimerTask = new BannerTimerTask();
            // 延迟 DALAY 后每隔 PEROOD 重复执行任务
            mBannerTimer.schedule(mBannerTimerTask, DALAY, PEROOD);
        }
    }

    public void bannerStopPlay() {
        if (mBannerTimerTask != null) {
            mBannerTimerTask.cancel();
        }
        // Clearing the field is what onDetachedFromWindow reads as not playing.
        mBannerTimerTask = null;
    }

    /**
     * 描述:广告轮训定时器任务
     */
    class BannerTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer thread, so it only posts the target index and the Handler changes
            // the page. For example, mCurrIndex 2 sends what = 3. With zero or one banner nothing
            // is sent.
            Message msg = new Message();
            if (mBannerList.size() > 1) {
                msg.what = mCurrIndex + 1;
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * 描述:handler要使用弱引用
     */
    private static class MyHandler extends Handler {
        // 持有BannerView的弱引用,GC时可被回收.
        private final WeakReference<BannerView> demoActivityWeakReference;

        private MyHandler(BannerView activity) {
            demoActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the view has been collected, the message is dropped.
            BannerView activity = demoActivityWeakReference.get();
            if (activity != null) {
                activity.mViewPager.setCurrentItem(msg.what);
            }
        }
    }
}
