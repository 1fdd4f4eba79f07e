/*
 * Home-screen card with a themed row of four shortcuts, a full-width banner image and two counter
 * badges, where each tap leads to another screen. Layout references and theme styling are set once
 * in onFinishInflate, so the view must be inflated from XML with the expected child ids. bindData
 * then fills the badges and the banner and stores the banner's link. onClick dispatches on the
 * tapped view id, sends guests to the login screen for the account-bound entries, and calls
 * overridePendingTransition on the context cast to Activity.
 */
package module.home.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.beitaimaoyi.xinlingshou.R;
import com.facebook.drawee.view.SimpleDraweeView;

import foundation.helper.Utils;

import module.ImageLoaderUtils;
import module.tradecore.activity.GoodsCaregoryActivity;
import module.tradecore.activity.OrdersActivity;
import module.tradecore.activity.RationGoodsActivity;
import module.tradecore.activity.ShoppingCardActivity;
import module.user.activity.CollectedActivity;
import module.user.activity.RationHoldListActivity;
import module.user.activity.TransferDetailListActivity;
import module.user.activity.UserLoginActivity;
import module.user.activity.WaitRationListActivity;

import brarilia.SESSION;
import brarilia.protocol.HomeProductListResponse;

public class HomeUserItemView extends LinearLayout implements View.OnClickListener{

	private Context mContext;
	private LinearLayout mCaregory_layout, mOrder_layout, mCollect_layout, mShopCart_layout;
	private ImageView mCaregory_icon, mOrder_icon, mCollect_icon, mShopCart_icon;
	private TextView mCaregory_title, mOrder_title, mCollect_title, mShopCart_title;
	private SimpleDraweeView ivImage;
	private TextView tvRationNumber, tvHoldNumber;
	/**
	 * Banner target kept from the last bindData call; it stays null until bindData runs, and the
	 * banner has no click listener before then.
	 */
	private String deplink_url;
	
	public HomeUserItemView(Context context) {
		this(context, null);
	}

	public HomeUserItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HomeUserItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Stored for starting activities; onClick casts it to Activity, so the view must be
		// created with an Activity context or those casts throw ClassCastException.
		mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Children exist only once inflation has finished, so the lookups happen here; in the
		// constructor findViewById would still return null.
		initView();
	}

	private void initView() {
		
		mCaregory_layout = (LinearLayout) findViewById(R.id.card_default_item_category);
		mCaregory_icon = (ImageView) findViewById(R.id.card_default_item_category_icon);
		mCaregory_title = (TextView) findViewById(R.id.card_default_item_category_title);
		
		mOrder_layout = (LinearLayout) findViewById(R.id.card_default_item_order);
		mOrder_icon = (ImageView) findViewById(R.id.card_default_item_order_icon);
		mOrder_title = (TextView) findViewById(R.id.card_default_item_order_title);
		
		mCollect_layout = (LinearLayout) findViewById(R.id.card_default_item_collect);
		mCollect_icon = (ImageView) findViewById(R.id.card_default_item_collect_icon);
		mCollect_title = (TextView) findViewById(R.id.card_default_item_collect_title);
		
		mShopCart_layout = (LinearLayout) findViewById(R.id.card_default_item_shopcart);
		mShopCart_icon = (ImageView) findViewById(R.id.card_default_item_shopcart_icon);
		mShopCart_title = (TextView) findViewById(R.id.card_default_item_shopcart_title);

		// 图片：宽度铺满屏幕，高宽比 102:375
        ivImage = (SimpleDraweeView) findViewById(R.id.iv_image);
        int width = Utils.getDeviceWidth(mContext);
        LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) ivImage.getLayoutParams();
        linearParams.width = width;
        // Multiplying before dividing keeps the integer maths from collapsing: a 1080 px wide
        // screen gives 1080*102/375 = 293 px, while 102/375 on its own would be 0.
        linearParams.height = width*102/375;
        ivImage.setLayoutParams(linearParams);


		// 配货
		tvRationNumber = (TextView) findViewById(R.id.tv_ration_number);
		tvHoldNumber = (TextView) findViewById(R.id.tv_hold_number);

		// These four rows are not kept in fields; they are looked up only to register this view as
		// their click listener.
		findViewById(R.id.ll_ration_goods).setOnClickListener(this);
		findViewById(R.id.ll_ration_qualification).setOnClickListener(this);
		findViewById(R.id.ll_my_hold).setOnClickListener(this);
		findViewById(R.id.ll_transfer_detail).setOnClickListener(this);
		
		mCaregory_layout.setOnClickListener(this);
		mOrder_layout.setOnClickListener(this);
		mCollect_layout.setOnClickListener(this);
		mShopCart_layout.setOnClickListener(this);
		
		// Icons, text sizes and colours are read from the shared ThemeCenter singleton once, here.
		mCaregory_icon.setImageBitmap(ThemeCenter.getInstance().getSortHomeIcon());
		mOrder_icon.setImageBitmap(ThemeCenter.getInstance().getOrderHomeIcon());
		mCollect_icon.setImageBitmap(ThemeCenter.getInstance().getCollectHomeIcon());
		mShopCart_icon.setImageBitmap(ThemeCenter.getInstance().getShopCartHomeIcon());
		
		mCaregory_title.setTextSize(ThemeCenter.getInstance().getH5Size());
		mCaregory_title.setTextColor(ThemeCenter.getInstance().getTextColor());
		mOrder_title.setTextSize(ThemeCenter.getInstance().getH5Size());
		mOrder_title.setTextColor(ThemeCenter.getInstance().getTextColor());
		mCollect_title.setTextSize(ThemeCenter.getInstance().getH5Size());
		mCollect_title.setTextColor(ThemeCenter.getInstance().getTextColor());
		mShopCart_title.setTextSize(ThemeCenter.getInstance().getH5Size());
		mShopCart_title.setTextColor(ThemeCenter.getInstance().getTextColor());
	}
	


	// 数量超过 9 时显示 "9+"，为 "0" 时隐藏
	public void bindData(HomeProductListResponse.ActivityBean activityBean, String placing_qualification_number, String placing_number) {
		// Counts arrive as strings. Exactly "0" hides the badge, and anything else goes through
		// Integer.parseInt, so a null or non-numeric value throws NumberFormatException. For
		// example "12" shows "9+" and "5" shows "5"; a negative value such as "-3" is below 9 and
		// is shown as is.
		if ("0".equals(placing_qualification_number)) tvRationNumber.setVisibility(View.GONE);
		else {
			tvRationNumber.setVisibility(View.VISIBLE);
			if (Integer.parseInt(placing_qualification_number) > 9) tvRationNumber.setText("9+");
			else tvRationNumber.setText(placing_qualification_number);
		}

		if ("0".equals(placing_number)) tvHoldNumber.setVisibility(View.GONE);
		else {
			tvHoldNumber.setVisibility(View.VISIBLE);
			if (Integer.parseInt(placing_number) > 9) tvHoldNumber.setText("9+");
			else tvHoldNumber.setText(placing_number);
		}

		// The banner's click listener is attached only after the link is stored, so a tap always
		// uses the link from the most recent bind.
		ImageLoaderUtils.getInstance().setImage(ivImage, activityBean.image);
		deplink_url = activityBean.app_url;
		ivImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_image:
			// Only an exact empty string skips navigation; any other value, null included, is
			// handed to DeepLinkingUtils.
			if (!"".equals(deplink_url)) {
				Log.d("LYP", "link:::" + deplink_url);
				DeepLinkingUtils.showDeepLinking(mContext, deplink_url);
			}
			break;

			case R.id.card_default_item_category:
				intent = new Intent();
				intent.setClass(mContext, GoodsCaregoryActivity.class);
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			case R.id.card_default_item_order:
				// Order history needs a logged-in session; guests get the login screen, which
				// slides in from the bottom instead of from the right.
				if (SESSION.getInstance().getIsLogin()) {
					intent = new Intent(mContext, OrdersActivity.class);
					mContext.startActivity(intent);
					((Activity)mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}else{
					intent = new Intent(mContext, UserLoginActivity.class);
					mContext.startActivity(intent);
					((Activity)mContext).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
				}
				break;
			case R.id.card_default_item_collect:
				if (SESSION.getInstance().getIsLogin()) {
					intent = new Intent(mContext, CollectedActivity.class);
					mContext.startActivity(intent);
					((Activity)mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}else{
					intent = new Intent(mContext, UserLoginActivity.class);
					mContext.startActivity(intent);
					((Activity)mContext).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
				}
				break;
			case R.id.card_default_item_shopcart:
				intent = new Intent(mContext, ShoppingCardActivity.class);
				mContext.startActivity(intent);
				((Activity)mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			// Ration goods, like category and cart, opens without a login check, unlike the three
			// ration and transfer entries below it.
			case R.id.ll_ration_goods:
				intent = new Intent(mContext, RationGoodsActivity.class);
				mContext.startActivity(intent);
				((Activity)mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			case R.id.ll_ration_qualification:
				if (SESSION.getInstance().getIsLogin()) {
					intent = new Intent(mContext, WaitRationListActivity.class);
                	mContext.startActivity(intent);
                	((Activity)mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}else{
					intent = new Intent(mContext, UserLoginActivity.class);
					mContext.startActivity(intent);
					((Activity)mContext).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
				}
				break;
			case R.id.ll_my_hold:
				if (SESSION.getInstance().getIsLogin()) {
					intent = new Intent(mContext, RationHoldListActivity.class);
                	mContext.startActivity(intent);
                	((Activity)mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}else{
					intent = new Intent(mContext, UserLoginActivity.class);
					mContext.startActivity(intent);
					((Activity)mContext).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
				}
				break;
			case R.id.ll_transfer_detail:
				if (SESSION.getInstance().getIsLogin()) {
					intent = new Intent(mContext, TransferDetailListActivity.class);
                	mContext.startActivity(intent);
                	((Activity)mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}else{
					intent = new Intent(mContext, UserLoginActivity.class);
					mContext.startActivity(intent);
					((Activity)mContext).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
				}
				break;
			default:
				break;
		}
	}
}
