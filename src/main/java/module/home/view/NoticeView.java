/*
 * Rotating notice ticker for the home screen: three row views take turns in the top, middle and
 * bottom slots, and the middle row shows the current notice. init wires the rows into NoticeHolder
 * records once inflation finishes. bindData swaps in a notice list and, after a short delay,
 * restarts a Handler loop that advances mIndex every 3 seconds and calls showDateAnimation. The
 * loop is started on attach and cancelled on detach, and tapping the ticker opens the notice list
 * screen.
 */
package module.home.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;

import foundation.helper.TimeUtil;
import foundation.helper.Utils;

import java.util.ArrayList;

import module.home.activity.NoticeListActivity;

import brarilia.protocol.NOTICE;

public class NoticeView extends LinearLayout {

	private Context mContext;

	/**
	 * Replaced wholesale by bindData; it starts empty, so ticks before any bind draw nothing.
	 */
	private ArrayList<NOTICE> notices = new ArrayList<>();
	private ArrayList<NoticeHolder> mNoticeArray = new ArrayList<>();
	private LinearLayout mNoticeView;
	private ImageView mNoticeView_image;
	
	private LinearLayout mNoticeTop, mNoticeMiddle, mNoticeBottom;
	private TextView mNoticeTopTime, mNoticeTopTitle;
	private TextView mNoticeMiddleTime, mNoticeMiddleTitle;
	private TextView mNoticeBottomTime, mNoticeBottomTitle;
	/**
	 * Index into notices of the item the middle row shows; run pre-increments it, so the -1 set by
	 * bindData makes the first notice shown index 0.
	 */
	private int mIndex = 0;

	public NoticeView(Context context) {
		super(context);
		mContext = context;
	}

	public NoticeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public NoticeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The loop runs while the view is attached and stops on detach. With no notices, each
		// tick just resets mIndex to 0 and draws nothing.
		handler.removeCallbacks(runnable);
		handler.post(runnable);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacks(runnable);
	}

	/**
	 * The looper of the thread that constructs the view runs both the ticker and the row
	 * animations.
	 */
	private Handler handler = new Handler();

	// 每 3 秒滚动到下一条公告
	private Runnable runnable = new Runnable() {
		@Override
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		public void run() {
			mIndex++;
			// Wraps around: with three notices mIndex cycles 0, 1, 2, 0; with none it stays 0 and
			// showDateAnimation returns without touching the rows.
			if (mIndex >= notices.size()) mIndex = 0;
			showDateAnimation();
			handler.postDelayed(runnable, 3000);
		}
	};

	private void init() {
		// The null checks let init run again without looking views up twice; the ticker container
		// starts hidden until bindData receives a non-empty list.
		if (mNoticeView == null) {
			mNoticeView = (LinearLayout) findViewById(R.id.home_notice_view);
			mNoticeView.setVisibility(View.GONE);
		}
		if (mNoticeView_image == null) {
			mNoticeView_image = (ImageView) findViewById(R.id.home_notice_view_image);
		}
		
		if (mNoticeTop == null) mNoticeTop = (LinearLayout) findViewById(R.id.notice_top);
		if (mNoticeTopTime == null) mNoticeTopTime = (TextView) findViewById(R.id.notice_top_time);
		if (mNoticeTopTitle == null) mNoticeTopTitle = (TextView) findViewById(R.id.notice_top_title);

		if (mNoticeMiddle == null) mNoticeMiddle = (LinearLayout) findViewById(R.id.notice_middle);
		if (mNoticeMiddleTime == null) mNoticeMiddleTime = (TextView) findViewById(R.id.notice_middle_time);
		if (mNoticeMiddleTitle == null) mNoticeMiddleTitle = (TextView) findViewById(R.id.notice_middle_title);
		
		if (mNoticeBottom == null) mNoticeBottom = (LinearLayout) findViewById(R.id.notice_bottom);
		if (mNoticeBottomTime == null) mNoticeBottomTime = (TextView) findViewById(R.id.notice_bottom_time);
		if (mNoticeBottomTitle == null) mNoticeBottomTitle = (TextView) findViewById(R.id.notice_bottom_title);
		
		mNoticeTopTime.setTextSize(ThemeCenter.getInstance().getH6Size());
		mNoticeTopTime.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
		int mRoundStroke = 1;
		int mRoundRadius = 5;
		int mRoundStrokeColor = ThemeCenter.getInstance().getPrimaryColor();
		int mRoundFillColor = ThemeCenter.getInstance().getPrimaryBtnTextColor();
		// Each time label gets its own GradientDrawable with a 1 px primary-colour border and 5 px
		// corners; setCornerRadius and setStroke take pixels, not dp.
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(mRoundFillColor);
		gd.setCornerRadius(mRoundRadius);
		gd.setStroke(mRoundStroke, mRoundStrokeColor);
		mNoticeTopTime.setBackgroundDrawable(gd);
		mNoticeTopTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
		mNoticeTopTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
		
		mNoticeMiddleTime.setTextSize(ThemeCenter.getInstance().getH6Size());
		mNoticeMiddleTime.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
		GradientDrawable gd1 = new GradientDrawable();
		gd1.setColor(mRoundFillColor);
		gd1.setCornerRadius(mRoundRadius);
		gd1.setStroke(mRoundStroke, mRoundStrokeColor);
		mNoticeMiddleTime.setBackgroundDrawable(gd1);
		mNoticeMiddleTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
		mNoticeMiddleTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
		
		mNoticeBottomTime.setTextSize(ThemeCenter.getInstance().getH6Size());
		mNoticeBottomTime.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
		GradientDrawable gd2 = new GradientDrawable();
		gd2.setColor(mRoundFillColor);
		gd2.setCornerRadius(mRoundRadius);
		gd2.setStroke(mRoundStroke, mRoundStrokeColor);
		mNoticeBottomTime.setBackgroundDrawable(gd2);
		mNoticeBottomTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
		mNoticeBottomTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
		
		// The context is cast to Activity for the transition, so it must be an Activity.
		mNoticeView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, NoticeListActivity.class);
				mContext.startActivity(intent);
				((Activity)mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		
		// 三个公告行轮流处于 上(2) / 中(1) / 下(0) 位置
		if (mNoticeArray.size() == 0) {
			// The size check keeps a repeated init from adding the three holders a second time.
			NoticeHolder holder1 = new NoticeHolder();
			holder1.mNotice = mNoticeTop;
			holder1.mNoticeTime = mNoticeTopTime;
			holder1.mNoticeTitle = mNoticeTopTitle;
			holder1.mCurrentIndex = 2;
			mNoticeArray.add(holder1);
			
			NoticeHolder holder2 = new NoticeHolder();
			holder2.mNotice = mNoticeMiddle;
			holder2.mNoticeTime = mNoticeMiddleTime;
			holder2.mNoticeTitle = mNoticeMiddleTitle;
			holder2.mCurrentIndex = 1;
			mNoticeArray.add(holder2);
			
			NoticeHolder holder3 = new NoticeHolder();
			holder3.mNotice = mNoticeBottom;
			holder3.mNoticeTime = mNoticeBottomTime;
			holder3.mNoticeTitle = mNoticeBottomTitle;
			holder3.mCurrentIndex = 0;
			mNoticeArray.add(holder3);
		}
		showDateAnimation();
	}
	
	private class NoticeHolder {
		private LinearLayout mNotice;
		private TextView mNoticeTime, mNoticeTitle;
		private int mCurrentIndex;
	}
	
	public void bindData(ArrayList<NOTICE> list) {
		notices = list;
		if (list.size() > 0) mNoticeView.setVisibility(View.VISIBLE);
		else mNoticeView.setVisibility(View.GONE);
		// A fresh Handler delays the restart by 500 ms. Resetting mIndex to -1 makes the next run
		// show notice 0; if the view is not attached, the loop is not posted here, and
		// onAttachedToWindow later starts it from that same -1.
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				mIndex = -1;
				if (getWindowToken() == null) return;
				handler.removeCallbacks(runnable);
				handler.post(runnable);
			};
		}.sendEmptyMessageDelayed(0, 500);
	}
	
	@SuppressLint("NewApi")
	private void showDateAnimation() {
		if (notices.size() > 0) {
			for (int i = 0; i < mNoticeArray.size(); i++) {
				NoticeHolder holder = mNoticeArray.get(i);
				// Each tick moves every holder one slot. Starting from top=2, middle=1, bottom=0,
				// the first tick gives top 0, middle 2, bottom 1. The bottom row slides up to the
				// centre with notice mIndex while the old centre row moves up and fades, and a row
				// wrapping from 2 to 0 is sent, invisible, to 40 dp below.
				holder.mCurrentIndex = (holder.mCurrentIndex+1)%3;
				if (holder.mCurrentIndex == 2) {
					holder.mNotice.animate().setDuration(500).y(Utils.dip2px(mContext, -40)).alpha(0.0f);
				} else if (holder.mCurrentIndex == 1) {
					holder.mNotice.animate().setDuration(500).y(Utils.dip2px(mContext, 0)).alpha(1.0f);
					// Only the row entering the middle slot gets new text; the other two keep
					// their previous notice while they are faded out.
					holder.mNoticeTime.setText(TimeUtil.formatTime1(notices.get(mIndex).created_at));
					holder.mNoticeTitle.setText(notices.get(mIndex).title);
				} else if (holder.mCurrentIndex == 0) {
					holder.mNotice.animate().setDuration(500).y(Utils.dip2px(mContext, 40)).alpha(0.0f);
				}
				// A row becomes visible once it has shown a time and is never hidden again here;
				// alpha is what keeps the off-centre rows unseen.
				if (holder.mNoticeTime.getText().toString().length() > 0) holder.mNotice.setVisibility(View.VISIBLE);
			}
		}
	}
}
