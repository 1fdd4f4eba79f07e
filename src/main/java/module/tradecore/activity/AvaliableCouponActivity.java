/*
 * Shows the coupons that can be used on one shop's order and hands the user's pick back to the
 * calling screen. onCreate reads the shop id, goods total and any already chosen coupon from the
 * intent and registers on the EventBus. initView then builds the list headers and requests the
 * first page through CouponAvailableListModel. Each EcCouponAvailableApi reply lands in
 * OnHttpResponse, which shows either the empty header or the count header and binds the model's
 * coupon list. A pick comes back as a Message in onEvent; the "no coupon" view returns RESULT_OK
 * with no coupon.
 */
package module.tradecore.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;

import foundation.eventbus.EventBus;
import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.user.adapter.CouponAdapter;

import shared_service.leancloud.LeancloudUtil;

import brarilia.model.CouponAvailableListModel;
import brarilia.protocol.COUPON;
import brarilia.protocol.EcCouponAvailableApi;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

public class AvaliableCouponActivity extends BaseActivity implements	View.OnClickListener, IXListViewListener,HttpApiResponse {

	public final static String SHOP_ID = "shop_id";
	public final static String GOODS_TOTAL = "goods_total";
	public final static String PRODUCT_IDS = "product_ids";
	/**
	 * Extra key used both ways: on the way in it carries the coupon chosen earlier, and on the way
	 * out it carries the newly picked COUPON.
	 */
	public static final String _COUPON = "coupon";

	private XListView mListView;
	private ImageView mBack;
	private TextView mTitle;

	private CouponAvailableListModel mCouponAvailableListModel;


	private CouponAdapter mAdapter;
	private double mGoodsTotal;
	private String mShopId;

	private View mNonetLayout;
	private TextView mReload;
	private MyProgressDialog mProDialog;
	private COUPON mCoupon;
	private View mFooterView;
	private View mHeaderViewOne;//no coupon header

	private View mHeaderViewTwo;//coupon num header

	private View mNoCouponLayout;//no coupon layout
	private TextView mEmptyTips;//tips
	private ImageView mEmptyImg;//tips img

	private View mWorkCouponLayout;//workable coupon layout
	private TextView mNum;//number of usable coupons
	private Button mDone;//done
	private TextView mNoConpon;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_avaliable_coupons);
		// Defaults to 0 when the extra is absent; it is later sent as text by string
		// concatenation, so 58.5 goes out as "58.5".
		mGoodsTotal=	getIntent().getDoubleExtra(GOODS_TOTAL, 0);
		// Every request passes this through Integer.parseInt, so it must be a decimal integer
		// string; a missing extra gives null and parseInt throws.
		mShopId=	 getIntent().getStringExtra(SHOP_ID);
		mCoupon= 	(COUPON) getIntent().getSerializableExtra(_COUPON);
		// The guard avoids registering twice; onDestroy undoes it with the same check.
		if (!EventBus.getDefault().isregister(this)) {
			EventBus.getDefault().register(this);
		}
		initView();
	}

	private void initView() {
		mCouponAvailableListModel = new CouponAvailableListModel(this);
		mBack = (ImageView) findViewById(R.id.user_top_view_back);
		mTitle = (TextView) findViewById(R.id.user_top_view_title);
		mWorkCouponLayout= findViewById(R.id.workcoupon_layout);
		mNonetLayout = findViewById(R.id.no_network);
		mReload = (TextView) findViewById(R.id.not_network_reload);
		mListView = (XListView) findViewById(R.id.listView_discounts);
		mNoConpon = (TextView) findViewById(R.id.no_conpon);
		mFooterView = View.inflate(this,R.layout.listview_footer_view, null);
		mHeaderViewOne = View.inflate(this,R.layout.no_coupon_layout, null);
		mHeaderViewTwo = View.inflate(this,R.layout.coupon_header, null);


		//coupons
		mNoCouponLayout= mHeaderViewOne.findViewById(R.id.no_coupon);
		mEmptyTips = (TextView) mHeaderViewOne.findViewById(R.id.no_coupon_tips);
		mEmptyImg =  (ImageView) mHeaderViewOne.findViewById(R.id.no_coupon_img);

		mNum = (TextView) mHeaderViewTwo.findViewById(R.id.coupon_num);
		// Unlike mNum, the done button is looked up in the activity layout, not in a header.
		mDone = (Button) findViewById(R.id.activity_discounts_done);
		int roundRadius = 8; // 圆角半径
		int fillColor = ThemeCenter.getInstance().getPrimaryColor();//内部填充颜色
		GradientDrawable gd = new GradientDrawable();//创建drawable
		gd.setColor(fillColor);
		// GradientDrawable takes the radius in pixels, so 8 is not scaled by screen density.
		gd.setCornerRadius(roundRadius);
		mReload.setBackground(gd);
		mEmptyImg.setImageBitmap(ThemeCenter.getInstance().getCouponsEmptyIcon());
		mEmptyTips.setTextSize(ThemeCenter.getInstance().getH2Size());
		mEmptyTips.setTextColor(ThemeCenter.getInstance().getTextColor());
		mEmptyTips.setText(getString(R.string.no_coupon));

		mProDialog = new MyProgressDialog(AvaliableCouponActivity.this);
		// Both states start hidden; OnHttpResponse decides which one to show once data arrives.
		mNoCouponLayout.setVisibility(View.GONE);
		mHeaderViewTwo.setVisibility(View.GONE);
		mBack.setOnClickListener(this);
		mReload.setOnClickListener(this);
		mDone.setOnClickListener(this);
		mNoConpon.setOnClickListener(this);
		mTitle.setText(R.string.my_coupons);
		mListView.setPullRefreshEnable(true);
		// Headers and footer are attached before any adapter is set; setAdapter(null) then leaves
		// the list showing only them until the first reply.
		mListView.addHeaderView(mHeaderViewOne);
		mListView.addHeaderView(mHeaderViewTwo);
		mListView.addFooterView(mFooterView);
		// The 0 passed here comes back as the id argument of onRefresh and onLoadMore.
		mListView.setXListViewListener(this,0);
		mListView.setAdapter(null);
		if (NetUtil.checkNet(this)) {
			mNonetLayout.setVisibility(View.GONE);
			mCouponAvailableListModel.getCouponAvaliableList(
					AvaliableCouponActivity.this, Integer.parseInt(mShopId),mGoodsTotal+"", mProDialog.mDialog);
		}else{
			ToastUtil.toastShow(AvaliableCouponActivity.this, R.string.netword_error);
			mNonetLayout.setVisibility(View.VISIBLE);
			mHeaderViewTwo.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.no_conpon:
				Intent intent = new Intent();
				setResult(Activity.RESULT_OK, intent);
				finish();
				break;

			case R.id.user_top_view_back:
				finish();
				break;
			// Repeats the same online check and first-page request that initView makes.
			case R.id.not_network_reload://reload
				if (NetUtil.checkNet(AvaliableCouponActivity.this)) {
					mNonetLayout.setVisibility(View.GONE);
					mHeaderViewTwo.setVisibility(View.GONE);
					mCouponAvailableListModel.getCouponAvaliableList(
							AvaliableCouponActivity.this,Integer.parseInt(mShopId),mGoodsTotal+"", mProDialog.mDialog);
				}else{
					ToastUtil.toastShow(AvaliableCouponActivity.this, R.string.netword_error);
					mNonetLayout.setVisibility(View.VISIBLE);
					mHeaderViewTwo.setVisibility(View.GONE);
				}
				break;
		}

	}

	@Override
	public void onRefresh(int id) {
		// Pull-to-refresh asks for the first page again, while onLoadMore asks the model for the
		// following page; both replies arrive in OnHttpResponse.
		mCouponAvailableListModel.getCouponAvaliableList(
				AvaliableCouponActivity.this,Integer.parseInt(mShopId),mGoodsTotal+"", mProDialog.mDialog);
	}

	@Override
	public void onLoadMore(int id) {
		mCouponAvailableListModel.getCouponAvaliableListMore(
				AvaliableCouponActivity.this,Integer.parseInt(mShopId),mGoodsTotal+"", mProDialog.mDialog);
	}

	@Override
	public void OnHttpResponse(HttpApi api) {
		if (api.getClass() == EcCouponAvailableApi.class) {
			// Both indicators are stopped, because the same reply handler serves refresh and
			// load-more.
			mListView.stopRefresh();
			mListView.stopLoadMore();
			EcCouponAvailableApi ecapiCouponAvailableApi = (EcCouponAvailableApi) api;
			// An empty list shows the no-coupon layout and hides the load-more footer, leaving no
			// way to page further.
			if (mCouponAvailableListModel.coupons.size() == 0) {
				mNoCouponLayout.setVisibility(View.VISIBLE);
				mHeaderViewTwo.setVisibility(View.GONE);
				mDone.setVisibility(View.GONE);
				mNum.setVisibility(View.GONE);
				mListView.loadMoreHide();

			} else {
				mHeaderViewTwo.setVisibility(View.VISIBLE);
				mNoCouponLayout.setVisibility(View.GONE);
				// The done button stays hidden in both branches; a choice returns through onEvent
				// instead.
				mDone.setVisibility(View.GONE);
				mNum.setVisibility(View.VISIBLE);
				mNoConpon.setVisibility(View.VISIBLE);
				// Built as prefix + total + suffix, so a total of 3 reads as the can_use_coupon
				// text, then "3", then the pages text.
				mNum.setText(getResources().getString(R.string.can_use_coupon)
						+ mCouponAvailableListModel.total
						+ getResources().getString(R.string.pages));

				// The adapter is made once; later replies swap in the model's list and redraw.
				if (mAdapter == null) {
					mAdapter = new CouponAdapter(AvaliableCouponActivity.this,
							mCouponAvailableListModel.coupons,true);
					mListView.setAdapter(mAdapter);
				} else {
					mAdapter.list = mCouponAvailableListModel.coupons;
					mAdapter.notifyDataSetChanged();
				}
				// The earlier choice is given to the adapter again after every reply, so it stays
				// marked after a refresh or a new page.
				if (mCoupon != null) {
					mAdapter.setCoupon(mCoupon);
				}
				// Only more == 1 turns on pull-to-load; any other value turns it off.
				if (ecapiCouponAvailableApi.response.paged.more == 1) {
					// 是否有更多
					mListView.setPullLoadEnable(true);
				} else {
					mListView.setPullLoadEnable(false);
				}
			}
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Start and end of the page view are paired in onResume and onPause under the same path.
		LeancloudUtil.onFragmentStart("/coupon/list");
	}
	@Override
	protected void onPause() {
		super.onPause();
		LeancloudUtil.onFragmentEnd("/coupon/list");
	}

	/**
	 * Only a Message whose what is 10078 is acted on; its obj is the chosen COUPON, returned under
	 * _COUPON with RESULT_OK.
	 */
	public void onEvent(Object event) {
		Message msg = (Message) event;
		// coupon chosen in the list
		if (msg.what == 10078) {
			Intent intent = new Intent();
			intent.putExtra(_COUPON, (COUPON) msg.obj);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}

	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isregister(this)) {
			EventBus.getDefault().unregister(this);
		}
	}
}
