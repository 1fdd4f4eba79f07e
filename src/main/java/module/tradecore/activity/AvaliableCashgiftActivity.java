/*
 * Lists the cash gifts usable on an order, fetched by CashgiftAvailableListModel for the shop id
 * and goods total passed in the intent. The response handler switches between three list headers:
 * an empty-state view, a count header and a "don't use a cash gift" row. Choosing that row posts
 * message 10070 with no gift, and onEvent handles any 10070 message by returning its CASHGIFT as
 * the result and closing the screen. With no network, a reload view replaces the list until its
 * button finds a connection.
 */
package module.tradecore.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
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

import module.user.adapter.CashGiftsAdapter;

import shared_service.leancloud.LeancloudUtil;

import brarilia.model.CashgiftAvailableListModel;
import brarilia.protocol.CASHGIFT;
import brarilia.protocol.EcCashgiftAvailableApi;

import uikit.component.BaseActivity;
import uikit.component.ToastUtil;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * 可用代金券的页面
 *
 */
public class AvaliableCashgiftActivity extends BaseActivity implements View.OnClickListener, IXListViewListener, HttpApiResponse {
	public static final String _CASHGIFT = "cashgift";
	public static final String GOODS_TOTAL = "goods_total";
	public static final String SHOP_ID = "shop_id";
	public static final String PRODUCT_IDS = "product_ids";
	private ImageView mBack;
	private TextView mTitle;
	private View mWorkCashgiftLayout;
	private View mNonetLayout;
	private TextView mReload;
	private View mFooterView;
	private View mHeaderViewOne;
	private View mHeaderViewTwo;
	private View mHeaderViewNo;
	private View mNoCashgiftLayout;
	private TextView mEmptyTips;
	private ImageView mEmptyImg;
	private TextView mNum;
	private XListView mListView;
	private Button mDone;
	private CashgiftAvailableListModel mCashgiftAvailableListModel;
	private CashGiftsAdapter mAdapter;
	private double mGoodsTotal;
	private String mShopId;
	private CASHGIFT mCashgift;
	private ImageView mNonuse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_avaliable_cashgift);
		// Defaults to 0 when absent; it is sent as text, so 99.5 becomes "99.5" and 100 becomes
		// "100.0".
		mGoodsTotal =  getIntent().getDoubleExtra(GOODS_TOTAL, 0) ;
		// Parsed with Integer.parseInt on every request, so a null or non-numeric id throws
		// NumberFormatException.
		mShopId = getIntent().getStringExtra(SHOP_ID) ;
		// Previously chosen gift, or null; decides which radio is marked once the list arrives.
		mCashgift = (CASHGIFT) getIntent().getSerializableExtra(_CASHGIFT);

		if(!EventBus.getDefault().isregister(this))
			EventBus.getDefault().register(this);
		initView();

	}

	/**
	 * setBackground below needs API 16, hence the annotation.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void initView() {
		mCashgiftAvailableListModel = new CashgiftAvailableListModel(this);
		mBack = (ImageView) findViewById(R.id.user_top_view_back);
		mTitle = (TextView) findViewById(R.id.user_top_view_title);
		mWorkCashgiftLayout = findViewById(R.id.workcashgift_layout);
		mNonetLayout = findViewById(R.id.no_network);
		mReload = (TextView) findViewById(R.id.not_network_reload);
		mListView = (XListView) findViewById(R.id.listView_cashgift);
		mFooterView = View.inflate(this, R.layout.listview_footer_view, null);
		mHeaderViewOne = View.inflate(this, R.layout.no_cashgift_layout, null);
		mHeaderViewTwo = View.inflate(this, R.layout.cashgift_header, null);
		mHeaderViewNo = View.inflate(this, R.layout.cashgift_header_no, null);
		mNoCashgiftLayout = mHeaderViewOne.findViewById(R.id.no_cashgift);
		mEmptyTips = (TextView) mHeaderViewOne.findViewById(R.id.no_cashgift_tips);
		mEmptyImg = (ImageView) mHeaderViewOne.findViewById(R.id.no_cashgift_img);
		mNum = (TextView) mHeaderViewTwo.findViewById(R.id.cashgift_num);
		mHeaderViewNo.findViewById(R.id.cashgift_nonuse_layout).setOnClickListener(this);
		mNonuse = (ImageView) mHeaderViewNo.findViewById(R.id.iv_nonuse);
		mDone = (Button) findViewById(R.id.activity_cashgift_done);
		// GradientDrawable takes the radius in pixels, not dp.
		int roundRadius = 8; // 圆角半径
		int fillColor = ThemeCenter.getInstance().getPrimaryColor();
		GradientDrawable gd = new GradientDrawable();//创建drawable
		gd.setColor(fillColor);
		gd.setCornerRadius(roundRadius);
		mReload.setBackground(gd);
		mEmptyImg.setImageBitmap(ThemeCenter.getInstance().getBonusEmptyIcon());
		mEmptyTips.setTextSize(ThemeCenter.getInstance().getH2Size());
		mEmptyTips.setTextColor(ThemeCenter.getInstance().getTextColor());
		// Both stay hidden until the response decides between the empty state and the count.
		mNoCashgiftLayout.setVisibility(View.GONE);
		mHeaderViewTwo.setVisibility(View.GONE);
		mBack.setOnClickListener(this);
		mReload.setOnClickListener(this);
		mDone.setOnClickListener(this);
		mTitle.setText(R.string.my_cashgift);
		// Enabled and then disabled again below, so pull-to-refresh ends up off.
		mListView.setPullRefreshEnable(true);
		// Headers and footer go in before setAdapter, which older ListView versions require; the
		// null adapter shows only them until data arrives.
		mListView.addHeaderView(mHeaderViewOne);
		mListView.addHeaderView(mHeaderViewTwo);
		mListView.addHeaderView(mHeaderViewNo);
		mListView.addFooterView(mFooterView);
		mListView.setXListViewListener(this, 0);
		mListView.setPullRefreshEnable(false);
		mListView.setAdapter(null);
		if(NetUtil.checkNet(this)){
			mNonetLayout.setVisibility(View.GONE);
			mCashgiftAvailableListModel.getCashGiftAvaliableList(this,Integer.parseInt(mShopId),""+mGoodsTotal);
		}else{
			ToastUtil.toastShow(this, R.string.netword_error);
			mNonetLayout.setVisibility(View.VISIBLE);
			mHeaderViewTwo.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		Message msg;
		switch (v.getId()) {
		case R.id.user_top_view_back:
			finish();
			break;
		// Clears any adapter selection, then posts 10070 with a null gift, which onEvent turns
		// into a null result.
		case R.id.cashgift_nonuse_layout://选不使用代金券
			if(mAdapter != null){
				mAdapter.setSelectItem(-1);
				mAdapter.notifyDataSetChanged();
			}
			 msg = new Message();
			msg.what = 10070;
			msg.obj = null;
			EventBus.getDefault().post(msg);
			break;
		case R.id.not_network_reload:
			if(NetUtil.checkNet(this)){
				mNonetLayout.setVisibility(View.GONE);
				// The count header is hidden again until the new response shows it.
				mHeaderViewTwo.setVisibility(View.GONE);
				mCashgiftAvailableListModel.getCashGiftAvaliableList(this,Integer.parseInt(mShopId),""+mGoodsTotal);
			}else{
				ToastUtil.toastShow(this, R.string.netword_error);
				mNonetLayout.setVisibility(View.VISIBLE);
				mHeaderViewTwo.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh(int id) {
		// Repeats the same request with the same shop id and total.
		mCashgiftAvailableListModel.getCashGiftAvaliableList(this,Integer.parseInt(mShopId),""+mGoodsTotal);
	}

	@Override
	public void onLoadMore(int id) {

	}

	@Override
	public void OnHttpResponse(HttpApi HttpApi) {
		if (HttpApi.getClass() == EcCashgiftAvailableApi.class) {
			// Ends both list animations whichever branch follows.
			mListView.stopRefresh();
			mListView.stopLoadMore();
			// Empty result: only the empty-state header remains, and the "don't use" row is hidden
			// as well.
			if(mCashgiftAvailableListModel.cashgifts.size() ==0){
				mNoCashgiftLayout.setVisibility(View.VISIBLE);
				mHeaderViewTwo.setVisibility(View.GONE);
				mHeaderViewNo.setVisibility(View.GONE);
				mDone.setVisibility(View.GONE);
				mListView.loadMoreHide();
			}else{
				mHeaderViewTwo.setVisibility(View.VISIBLE);
				mNoCashgiftLayout.setVisibility(View.GONE);
				// Hidden in both branches, so picking a gift never goes through this button.
				mDone.setVisibility(View.GONE);
				// With 3 gifts the header reads the can_use_cashgift text, then 3, then the pages
				// text.
				mNum.setText(getResources().getString(R.string.can_use_cashgift)+ mCashgiftAvailableListModel.cashgifts.size() + getResources().getString(R.string.pages));
				if(mAdapter == null){
					mAdapter = new CashGiftsAdapter(this, mCashgiftAvailableListModel.cashgifts,true);
					mListView.setAdapter(mAdapter);
				}else{
					// The adapter is reused on later loads by swapping its list and notifying.
					mAdapter.list= mCashgiftAvailableListModel.cashgifts;
					mAdapter.notifyDataSetChanged();
				}

				// A gift passed in is marked in the adapter, and the "don't use" radio is shown
				// unchecked.
				if(mCashgift != null){
					mAdapter.setCashGift(mCashgift);
					mNonuse.setImageResource(R.drawable.icon_radio_button_no);
				}else{
					mNonuse.setImageResource(R.drawable.icon_radio_button);
				}
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onFragmentEnd in onPause so LeanCloud times this page under the same path.
		LeancloudUtil.onFragmentStart("/cashgift/list");
	}

	@Override
	protected void onPause() {
		super.onPause();
		LeancloudUtil.onFragmentEnd("/cashgift/list");
	}

	public void onEvent(Object event) {
		Message msg = (Message) event;
		if(msg.what == 10070){
			// The "don't use" radio is shown checked only when no adapter row is selected.
			if(mAdapter == null || mAdapter.getSelectItem() == -1){
				mNonuse.setImageResource(R.drawable.icon_radio_button);
			}else{
				mNonuse.setImageResource(R.drawable.icon_radio_button_no);
			}
			Intent intent = new Intent();
			// A null obj stores a null extra, so the caller receives no gift.
			intent.putExtra(_CASHGIFT, (CASHGIFT)msg.obj);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters only if registered, mirroring the guarded register in onCreate.
		if(EventBus.getDefault().isregister(this))
			EventBus.getDefault().unregister(this);
	}
}
