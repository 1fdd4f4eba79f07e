/*
 * Shows one status's coupons in a pull-to-refresh list that CouponListModel fills, and swaps in a
 * reload panel when there is no network. After inflation, initView wires the list, an empty-state
 * header and the reload button. XListView's refresh and load-more callbacks ask the model for
 * coupons using mStatus, and the model answers through OnHttpResponse. That method stops the list
 * spinners and pushes the model's coupon list into a CouponAdapter, which it creates the first
 * time a response arrives.
 */
package module.user.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;

import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.user.adapter.CouponAdapter;

import brarilia.model.CouponListModel;
import brarilia.protocol.EcCouponListApi;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

public class CouponPageView extends LinearLayout implements View.OnClickListener, HttpApiResponse, IXListViewListener
{

	private Context mContext;
	private XListView mListView; //优惠券列表
	private View mNonetLayout; //无网络情况显示的界面
	private TextView mReload; //重新刷新数据
	private View mHeaderView;
	private CouponAdapter mAdapter;
	private TextView mEmptyTips;//无优惠券提示语
	private ImageView mEmptyImg;//无优惠券图像
	private View mNoCouponLayout;
	/**
	 * Coupon status sent with every request; it stays 0 until bindData sets it, so a refresh
	 * started from initView asks for status 0.
	 */
	private int mStatus;
	/**
	 * Holds the coupon list and the more flag that OnHttpResponse reads after each request.
	 */
	private CouponListModel mCouponListModel;
	
	public CouponPageView(Context context) {
		this(context, null);
	}

	public CouponPageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CouponPageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}
	
	/**
	 * The status is stored before the refresh starts so any request from onRefresh or onLoadMore
	 * reads the new value.
	 */
	public void bindData(int status)
	{
		mStatus = status;
		mListView.startHeaderRefresh();
	}
	
	private void initView()
	{
		
		mCouponListModel = new CouponListModel(mContext);
		if(null == mListView) {
			mListView = (XListView) findViewById(R.id.viewpager_coupon);
		}
		
		
		mNonetLayout = (View) findViewById(R.id.no_network);
		mReload = (TextView) findViewById(R.id.not_network_reload);
		// The empty-state layout is inflated on its own and added as a list header, so it appears
		// inside the list instead of replacing it.
		mHeaderView = View.inflate(mContext, R.layout.no_coupon_layout, null);
		
		mNoCouponLayout = (View) mHeaderView.findViewById(R.id.no_coupon);
		mEmptyTips = (TextView) mHeaderView.findViewById(R.id.no_coupon_tips);
		mEmptyImg = (ImageView) mHeaderView.findViewById(R.id.no_coupon_img);
		
		// The radius is in pixels; the reload button gets rounded corners filled with the theme's
		// primary colour.
		int cornerRadius = 8;
		int fillColor = ThemeCenter.getInstance().getPrimaryColor();//内部填充颜色
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(fillColor);
        gd.setCornerRadius(cornerRadius);
		mReload.setBackground(gd);
		mEmptyImg.setImageBitmap(ThemeCenter.getInstance().getCouponsEmptyIcon());
		mEmptyTips.setTextSize(ThemeCenter.getInstance().getH2Size());
		mEmptyTips.setTextColor(ThemeCenter.getInstance().getTextColor());
		
		mReload.setOnClickListener(this);
		
		mListView.addHeaderView(mHeaderView);
		mListView.setXListViewListener(this, 0);
		mListView.setPullRefreshEnable(true);
		// The list stays empty until the first response creates the adapter.
		mListView.setAdapter(null);
		
		
		// With network, the empty view stays hidden until a response shows it; without network,
		// only the reload panel is visible.
		if(NetUtil.checkNet(mContext)){ //有网络情况，隐藏刷新按钮
			mNoCouponLayout.setVisibility(View.GONE);
			mNonetLayout.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			mListView.startHeaderRefresh();
        }else{//无网络情况，显示刷新按钮
        	mNonetLayout.setVisibility(View.VISIBLE);
        	mListView.setVisibility(View.GONE);
        }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Repeats the network check from initView but leaves the empty-state view as it was.
		case R.id.not_network_reload: //刷新数据
			if(NetUtil.checkNet(mContext)){ //有网络情况，隐藏刷新按钮
				mNonetLayout.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				mListView.startHeaderRefresh();
			}else{//无网络情况，显示刷新按钮
				mNonetLayout.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
		
	}
	
	@Override
	public void OnHttpResponse(HttpApi httpApi) {
		// Only the coupon list response is handled; any other response class is ignored.
		if(httpApi.getClass().equals(EcCouponListApi.class)){
			mListView.stopLoadMore();
			mListView.stopRefresh();
			// Later responses replace the adapter's list reference and notify it, which keeps the
			// same adapter on the list.
			if(mAdapter == null) {
				mAdapter = new CouponAdapter(mContext, mCouponListModel.coupon);
				mListView.setAdapter(mAdapter);
			}else {
				mAdapter.list = mCouponListModel.coupon;
				mAdapter.notifyDataSetChanged();
			}
			
			// An empty list hides the load-more footer and shows the empty header. Otherwise more
			// == 1 enables pull-to-load and any other value disables it.
			if(mCouponListModel.coupon.size() == 0){
				mListView.loadMoreHide();
				mNoCouponLayout.setVisibility(View.VISIBLE);
			}else {
				mNoCouponLayout.setVisibility(View.GONE);
				if (mCouponListModel.more == 1) { //有更多数据可以加载
	            	mListView.setPullLoadEnable(true);
	            } else {// 没有了更多数据
	            	mListView.setPullLoadEnable(false);
	            }
			}
		}
	}

	@Override
	public void onRefresh(int id) {
		// Passing this as the handler routes the result to OnHttpResponse.
		mCouponListModel.getCoupons(this, mStatus);
	}

	@Override
	public void onLoadMore(int id) {
		mCouponListModel.getCouponsMore(this, mStatus);
	}

}
