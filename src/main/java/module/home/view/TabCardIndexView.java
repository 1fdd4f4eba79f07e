/*
 * Builds the home tab's top bar with scan, search and message entries, placed above a
 * HomeDefaultView that holds the home content. Outside layout-editor preview, onFinishInflate
 * binds the bar's views, applies ThemeCenter icons, sizes and colors, picks the search hint and
 * wires the three entries to onClick. Callers then use bindData to fill the content area and
 * initUnread to show or hide the unread-message badge. Each entry opens its own screen with the
 * same slide-in animation.
 */
package module.home.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;

import module.home.activity.ShopZxingActivity;
import module.message.activity.MessageCenterActivity;
import module.tradecore.activity.SearchActivity;

import uikit.homeView.HomeDefaultView;

public class TabCardIndexView extends BackgroundLinearLayout implements View.OnClickListener {

	private HomeDefaultView mHomeDefaultView;
	private ImageView mMessageUnread;
	/**
	 * Context saved at construction. It is used for resources and to start activities, and onClick
	 * casts it to Activity.
	 */
	private Context mContext;

	public TabCardIndexView(Context context) {
		super(context);
		mContext = context;
	}

	public TabCardIndexView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public TabCardIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
	}
	
	public TabCardIndexView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		mContext = context;
	}

	private RelativeLayout mNavgation ;
	private LinearLayout mScan_ll ;
	private ImageView mScan ;
	private TextView mScanText ;
	private LinearLayout mSearch_ll ;
	private ImageView mSearch ;
	private TextView mSearch_des ;
	private LinearLayout mNews_ll ;
	private ImageView mNews;
	private TextView mNewsText;

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Edit mode is the layout editor's preview; initView is not run there, so the preview
		// needs no theme or app data.
		if(!isInEditMode()) {
			initView();
		}

	}
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void initView() {
		mNavgation = (RelativeLayout) findViewById(R.id.home_navgation);
		mScan_ll = (LinearLayout) findViewById(R.id.home_scan_ll);
		mScan = (ImageView) findViewById(R.id.home_scan);
		mScanText = (TextView) findViewById(R.id.home_scan_text);
		mSearch_ll = (LinearLayout) findViewById(R.id.home_search_layout);
		mSearch = (ImageView) findViewById(R.id.home_search);
		mSearch_des = (TextView) findViewById(R.id.home_search_des);
		mNews_ll = (LinearLayout) findViewById(R.id.home_news_ll);
		mNews = (ImageView) findViewById(R.id.home_news);
		mNewsText = (TextView) findViewById(R.id.home_news_text);
		mMessageUnread = (ImageView) findViewById(R.id.home_message_unread);
		mHomeDefaultView = (HomeDefaultView) findViewById(R.id.cardsystem_view);


		// With B2B2C off, the hint names a goods search; with it on, the general home search hint
		// is used.
		if(!AppDataCenter.getInstance().isB2B2CEnable()){
			mSearch_des.setText(mContext.getResources().getString(R.string.search_Goods));
		}else{
			mSearch_des.setText(mContext.getResources().getString(R.string.home_search_hint));
		}

		mScan.setImageBitmap(ThemeCenter.getInstance().getScannerIcon());
		mNews.setImageBitmap(ThemeCenter.getInstance().getNewsIcon());
		mSearch.setImageBitmap(ThemeCenter.getInstance().getSearchIcon());
		mSearch_des.setTextSize(ThemeCenter.getInstance().getH4Size());
		mScanText.setTextColor(ThemeCenter.getInstance().getTabTextNavigation());
		mNewsText.setTextColor(ThemeCenter.getInstance().getTabTextNavigation());
		mSearch_des.setTextColor(ThemeCenter.getInstance().getNavigationSearchText());
		mSearch_ll.setOnClickListener(this);
		mNews_ll.setOnClickListener(this);
		mScan_ll.setOnClickListener(this);

	}

	/**
	 * Forwards to the content view; initView must have run first, because mHomeDefaultView is set
	 * there.
	 */
	public void bindData (){
		mHomeDefaultView.bindData();
	}

	/**
	 * Any count above zero shows the badge; zero or a negative count hides it.
	 */
	public void initUnread (int messageUnregisterCount){

		if(messageUnregisterCount>0){
			mMessageUnread.setVisibility(View.VISIBLE);
		}else{
			mMessageUnread.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		// Each case starts its screen and then overrides the transition; the cast throws if
		// mContext is not an Activity. Taps on any other view fall to default and do nothing.
		switch (v.getId()) {
		case R.id.home_search_layout:
			Intent searchIntent = new Intent(mContext,SearchActivity.class);
			mContext.startActivity(searchIntent);
			((Activity) mContext).overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			break;
		case R.id.home_news_ll:
			Intent newsIntent = new Intent(mContext, MessageCenterActivity.class);
			mContext.startActivity(newsIntent);
			((Activity) mContext).overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			break;
		case R.id.home_scan_ll:
			Intent zxingIntent = new Intent(mContext, ShopZxingActivity.class);
			mContext.startActivity(zxingIntent);
			((Activity) mContext).overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
}
