/*
 * Full-screen pager over a list of photos that arrives as a serializable extra, opened at a given
 * index. A page listener keeps a 1-based counter and the dot indicator in step with the current
 * page. An EventBus message with what 10026 shows the counter and the title bar, and a Timer then
 * posts to a main-thread Handler, which hides the title after five seconds. The timer and the bus
 * registration are both released in onDestroy.
 */
package module.tradecore.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.beitaimaoyi.xinlingshou.R;

import foundation.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import module.tradecore.adapter.ImagesDetailAdapter;

import brarilia.protocol.PHOTO;

import uikit.component.BaseActivity;
import uikit.component.viewPager.ExtendedViewPager;
import uikit.component.viewpagerindicator.CirclePageIndicator;

public class ImagesDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 图片列表
     */
    public static final String IMAGES = "images";
    public static final String POSITION = "POSITION";
    private ExtendedViewPager mImagePager;
    private CirclePageIndicator mIndicator;
    private ArrayList<PHOTO> mImageList;
    private int position;
    private ImagesDetailAdapter mGalleryImageAdapter;
    private View mTitle;
    private TextView mNum;
    private View mBack;
    private Handler mHandler;
    private Timer mTimer;
    /**
     * 1-based number of the page on screen, shown as "n / total"; for example, index 2 of 5 photos
     * gives "3 / 5".
     */
    private int mCurrentPosition = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail);
        // Guarded so the same instance is never registered twice; onDestroy unregisters behind the
        // same check.
        if(!EventBus.getDefault().isregister(this)){
            EventBus.getDefault().register(this);
        }
        mImagePager = (ExtendedViewPager) findViewById(R.id.image_pager);
        mIndicator = (CirclePageIndicator) findViewById(R.id.image_indicator);
        mTitle = (View) findViewById(R.id.goods_detail_title);
        mNum = (TextView) findViewById(R.id.image_num);
        mBack = (View) findViewById(R.id.back_goods_detail);
        mBack.setOnClickListener(this);
        // The list must be present, because its size decides the indicator state below.
        mImageList = (ArrayList<PHOTO>) this.getIntent().getSerializableExtra(IMAGES);
        position = this.getIntent().getIntExtra(POSITION, 0);
        mGalleryImageAdapter = new ImagesDetailAdapter(this, mImageList);
        mImagePager.setAdapter(mGalleryImageAdapter);
        // With a single photo the dots are hidden, since there is no other page to move to.
        if (mImageList.size() > 1) {
            mIndicator.setVisibility(View.VISIBLE);
            mIndicator.setViewPager(mImagePager, position);
            mIndicator.requestLayout();
        } else {
            mIndicator.setVisibility(View.GONE);
        }
        // Set here because the listener is attached only after setCurrentItem, so it never sees
        // the opening page; without this the counter would start at 1.
        mCurrentPosition=position+1;
        mImagePager.setCurrentItem(position);
        mImagePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                mCurrentPosition=arg0+1;
                mNum.setText(mCurrentPosition + " / " + mImageList.size());
                mIndicator.setCurrentItem(arg0);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // 隐藏标题栏
        mHandler=new Handler(){
            // Any message hides the title, and what is not checked, because the timer sends empty
            // messages.
            @Override
            public void handleMessage(Message msg) {
                mTitle.setVisibility(View.GONE);
                super.handleMessage(msg);
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_goods_detail:
                finish();
                break;
        }
    }

    public void onEvent(Object event) {
        // Messages with any other what value are ignored.
        Message msg = (Message) event;
        if(msg.what == 10026){
            mNum.setText(mCurrentPosition + " / " + mImageList.size());
            mTitle.setVisibility(View.VISIBLE);
            // Shows the counter and title bar, then hides the title after 5000 ms and again every
            // 5000 ms after that. A tap starts the wait anew: the previous timer is cancelled.
            if (mTimer != null) {
                mTimer.cancel();
            }
            mTimer=new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the timer thread, so the view change is handed to mHandler, which
                    // was created on the main thread in onCreate and runs handleMessage there.
                    Message msg=new Message();
                    mHandler.sendMessage(msg);
                }
            }, 5000, 5000);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further hide messages once the activity is gone.
        if (mTimer != null) {
            mTimer.cancel();
        }
        if(EventBus.getDefault().isregister(this)){
            EventBus.getDefault().unregister(this);
        }
    }
}
