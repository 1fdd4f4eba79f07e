/*
 * Shows an order summary block. Its child views are looked up and styled from ThemeCenter only
 * when bindData runs, not at inflation. For a logged-in session it asks OrderStatusCountModel for
 * per-status counts and passes itself as the HttpApiResponse callback, so OnHttpResponse can then
 * fill four count badges from the model's counts field. Taps on the status rows open
 * OrdersActivity with an order_type extra, the ration row opens WaitRationListActivity, and a
 * logged-out tap opens login. bindData must run first, because the view fields and click listeners
 * are set only there.
 */
package module.user.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.tradecore.activity.OrdersActivity;
import module.user.activity.UserLoginActivity;
import module.user.activity.WaitRationListActivity;

import brarilia.SESSION;
import brarilia.model.OrderStatusCountModel;
import brarilia.protocol.EcOrderSubtotalApi;

/**
 * 我的订单
 * 
 */
public class UserOrderView extends LinearLayout implements View.OnClickListener,
		HttpApiResponse {

	/**
	 * 上下文引用
	 */
	private Context mContext;

	/**
	 * 订单状态数
	 */
	private OrderStatusCountModel mOrderStatusCountModel;
	private TextView mOrder_title;
	private ImageView mOrder_more;
	private TextView mOrder_all;
	private ImageView mPaid_image, mShipped_image, mEvaluated_image,
			mSended_image;
	private TextView mPaid_tv,mShipped_tv,mEvaluated_tv,mSended_tv;
	/**
	 * Count badges, one per order status. OnHttpResponse hides each one when its count is zero.
	 */
	private TextView mPaidNum, mShippedNum, mEvaluateNum,mSendNum;
	/**
	 * Clickable entry rows. ration opens the ration list instead of OrdersActivity.
	 */
	private View mAllOrders, mPaid, mShipped, mEvaluated,mSend , ration;

	/**
	 * Each constructor only keeps the context. It must be an Activity, because onClick casts it to
	 * one to set the transition animations.
	 */
	public UserOrderView(Context context) {
		super(context);
		mContext = context;
	}

	public UserOrderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public UserOrderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	/**
	 * No view lookup happens at inflation, so every view field stays null until bindData runs
	 * init.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	/**
	 * Each call builds a fresh OrderStatusCountModel and, when logged in, sends a new count
	 * request. Calling it again therefore rebinds the views and refreshes the badges.
	 */
	public void bindData() {
		init();
	}

	private void init() {
		mOrderStatusCountModel = new OrderStatusCountModel(mContext);
		mOrder_title = (TextView) findViewById(R.id.myorder_title);
		mOrder_all = (TextView) findViewById(R.id.myorder_all);
		mOrder_more = (ImageView) findViewById(R.id.myorder_more);

		mAllOrders = findViewById(R.id.to_all_orders);
		mPaid = findViewById(R.id.to_be_paid);
		mSend = findViewById(R.id.to_be_send);
		mPaid_image = (ImageView) findViewById(R.id.img_to_paid);
		mPaid_tv = (TextView) findViewById(R.id.tv_to_paid);

		mShipped = findViewById(R.id.to_be_shipped);
		mShipped_image = (ImageView) findViewById(R.id.img_to_shipped);
		mShipped_tv = (TextView) findViewById(R.id.tv_to_shipped);

		mEvaluated = findViewById(R.id.to_be_evaluated);
	    ration = findViewById(R.id.to_ration);
		mEvaluated_image = (ImageView) findViewById(R.id.img_to_evaluated);
		mEvaluated_tv = (TextView) findViewById(R.id.tv_to_evaluated);
		
		mSended_image = (ImageView) findViewById(R.id.img_to_send);
		mSended_tv = (TextView) findViewById(R.id.tv_to_send);

		mPaidNum = (TextView) findViewById(R.id.paid_num);
		mShippedNum = (TextView) findViewById(R.id.shipped_num);
		mEvaluateNum = (TextView) findViewById(R.id.evaluated_num);
		mSendNum = (TextView) findViewById(R.id.send_num);
		
		// Every entry row goes through the one onClick below, which chooses the target by view id.
		mAllOrders.setOnClickListener(this);
		mPaid.setOnClickListener(this);
		mShipped.setOnClickListener(this);
		mEvaluated.setOnClickListener(this);
		mSend.setOnClickListener(this);
		ration.setOnClickListener(this);

		// Icons, text sizes and colours come from the ThemeCenter singleton, so they follow its
		// theme and not any values set in the layout.
		mPaid_image.setImageBitmap(ThemeCenter.getInstance().getPaymentIcon());
		mShipped_image.setImageBitmap(ThemeCenter.getInstance().getReceivingIcon());
		mEvaluated_image.setImageBitmap(ThemeCenter.getInstance().getEvaluteIcon());
		mSended_image.setImageBitmap(ThemeCenter.getInstance().getDeliveryIcon());

		mOrder_title.setTextSize(ThemeCenter.getInstance().getH4Size());
		mOrder_title.setTextColor(ThemeCenter.getInstance().getTextColor());

		mOrder_all.setTextSize(ThemeCenter.getInstance().getH5Size());
		mOrder_all.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
		
		mPaid_tv.setTextSize(ThemeCenter.getInstance().getH4Size());
		mPaid_tv.setTextColor(ThemeCenter.getInstance().getTextColor());
		
		mShipped_tv.setTextSize(ThemeCenter.getInstance().getH4Size());
		mShipped_tv.setTextColor(ThemeCenter.getInstance().getTextColor());
		
		mEvaluated_tv.setTextSize(ThemeCenter.getInstance().getH4Size());
		mEvaluated_tv.setTextColor(ThemeCenter.getInstance().getTextColor());
		
		mSended_tv.setTextSize(ThemeCenter.getInstance().getH4Size());
		mSended_tv.setTextColor(ThemeCenter.getInstance().getTextColor());		
		
		mOrder_more.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());

		// Counts are requested only for a logged-in session. A guest has every badge hidden.
		// The request goes last so that every badge field is bound before the
		// response can arrive.
		if (SESSION.getInstance().getIsLogin()) {
			mOrderStatusCountModel.getOrdersCount(this);
		} else {
			mPaidNum.setVisibility(View.GONE);
			mSendNum.setVisibility(View.GONE);
			mShippedNum.setVisibility(View.GONE);
			mEvaluateNum.setVisibility(View.GONE);
		}
	}

	/**
	 * Only a response whose class is exactly EcOrderSubtotalApi is handled, since
	 * getClass().equals does not match subclasses. When counts is null, the badges keep their
	 * previous visibility and text.
	 */
	@Override
	public void OnHttpResponse(HttpApi api) {
		if (api.getClass().equals(EcOrderSubtotalApi.class)) {
			if (mOrderStatusCountModel.counts != null) {
				// Every badge follows the same rule: zero hides it, more than 99 shows "99+", and
				// any other value shows the number. For example, created = 150 gives "99+" and
				// created = 7 gives "7". created feeds the to-be-paid badge.
				if (mOrderStatusCountModel.counts.created == 0) {
					mPaidNum.setVisibility(View.GONE);
				} else if (mOrderStatusCountModel.counts.created > 99) {
					mPaidNum.setVisibility(View.VISIBLE);
					mPaidNum.setText("99+");
				} else {
					mPaidNum.setVisibility(View.VISIBLE);
					mPaidNum.setText(mOrderStatusCountModel.counts.created + "");
				}
				
				// paid feeds the to-be-sent badge.
				if (mOrderStatusCountModel.counts.paid == 0) {
					mSendNum.setVisibility(View.GONE);
				} else if (mOrderStatusCountModel.counts.paid > 99) {
					mSendNum.setVisibility(View.VISIBLE);
					mSendNum.setText("99+");
				} else {
					mSendNum.setVisibility(View.VISIBLE);
					mSendNum.setText(mOrderStatusCountModel.counts.paid + "");
				}

				// delivering feeds the to-be-shipped badge.
				if (mOrderStatusCountModel.counts.delivering == 0) {
					mShippedNum.setVisibility(View.GONE);
				} else if (mOrderStatusCountModel.counts.delivering > 99) {
					mShippedNum.setVisibility(View.VISIBLE);
					mShippedNum.setText("99+");
				} else {
					mShippedNum.setVisibility(View.VISIBLE);
					mShippedNum.setText(mOrderStatusCountModel.counts.delivering
							+ "");
				}

				// deliveried feeds the to-be-evaluated badge.
				if (mOrderStatusCountModel.counts.deliveried == 0) {
					mEvaluateNum.setVisibility(View.GONE);
				} else if (mOrderStatusCountModel.counts.deliveried > 99) {
					mEvaluateNum.setVisibility(View.VISIBLE);
					mEvaluateNum.setText("99+");
				} else {
					mEvaluateNum.setVisibility(View.VISIBLE);
					mEvaluateNum.setText(mOrderStatusCountModel.counts.deliveried
							+ "");
				}

			}
		}
	}

	@Override
	public void onClick(View v) {
		// When logged in, the tapped id picks the order_type extra for OrdersActivity: all orders
		// 10, to be paid 0, to be sent 1, to be shipped 2, to be evaluated 3.
		if (SESSION.getInstance().getIsLogin()) {
			Intent intent = new Intent(mContext, OrdersActivity.class);
			switch (v.getId()) {
			case R.id.to_all_orders:
				intent.putExtra("order_type", 10);
				// The transition override follows startActivity directly. It needs mContext to be
				// an Activity, otherwise the cast throws ClassCastException.
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(
						R.anim.push_right_in, R.anim.push_right_out);
				break;
			case R.id.to_be_paid:
				intent.putExtra("order_type", 0);
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(
						R.anim.push_right_in, R.anim.push_right_out);
				break;
			case R.id.to_be_send:
				intent.putExtra("order_type", 1);
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(
						R.anim.push_right_in, R.anim.push_right_out);
				break;
			case R.id.to_be_shipped:
				intent.putExtra("order_type", 2);
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(
						R.anim.push_right_in, R.anim.push_right_out);
				break;
			case R.id.to_be_evaluated:
				intent.putExtra("order_type", 3);
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(
						R.anim.push_right_in, R.anim.push_right_out);
				break;
			case R.id.to_ration:
				// The ration row opens its own list screen and passes no order_type.
				Intent intent1 = new Intent(mContext, WaitRationListActivity.class);
				mContext.startActivity(intent1);
				((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			default:
				break;
			}

		} else {
			// A logged-out tap on any row opens login, sliding in from the bottom instead of from
			// the right.
			Intent intent = new Intent(mContext, UserLoginActivity.class);
			mContext.startActivity(intent);
			((Activity) mContext).overridePendingTransition(
					R.anim.push_buttom_in, R.anim.push_buttom_out);
		}
	}

}
