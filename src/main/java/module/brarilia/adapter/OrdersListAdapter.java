/*
 * Adapter that fills the order list: each row shows a type label, freight text, total, a nested
 * goods list and action buttons that depend on the order's status. Button clicks post a Message
 * with what 20005 and a click label on EventBus, then open a screen: payment, cancel, logistics,
 * evaluation or detail. Confirming receipt follows its own path: showMyDialog asks first, then
 * OrderConfirmModel.getOrderConfirm is called with this adapter as the HttpApiResponse, and
 * OnHttpResponse opens the success screen with the model's order. mOrderConfirmModel is created
 * lazily by getView, so a confirm click is only possible after a delivering row has been bound.
 * The Context must be an Activity, because the cancel and row click handlers cast it to call
 * overridePendingTransition.
 */
package module.brarilia.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;
import com.facebook.drawee.view.SimpleDraweeView;

import foundation.eventbus.EventBus;
import foundation.helper.NoScrollListView;
import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.tradecore.activity.EvaluateOrderActivity;
import module.tradecore.activity.LogisticsDetailActivity;
import module.tradecore.activity.OrderCancelActivity;
import module.tradecore.activity.OrderDetailActivity;
import module.tradecore.activity.OrderTradeSuccessActivity;
import module.tradecore.activity.PayListActivity;
import module.user.view.DialogMessage;

import brarilia.model.OrderConfirmModel;
import brarilia.protocol.ENUM_ORDER_STATUS;
import brarilia.protocol.EcOrderConfirmApi;
import brarilia.protocol.ORDER;

import uikit.component.MyDialog;
import uikit.component.MyProgressDialog;

public class OrdersListAdapter extends BaseAdapter implements HttpApiResponse{
	private LayoutInflater inflater;
	/**
	 * Held by reference and read directly; getView calls list.get without a null check because it
	 * only runs when getCount is above zero.
	 */
	public ArrayList<ORDER> list;
	private Context mContext;
	/**
	 * Tab index passed on to the nested goods adapter, the cancel dialog and the cancel and detail
	 * intents; it defaults to 0.
	 */
	public int mTabType = 0;
	private SharedPreferences shared;
	/**
	 * Built once with the confirming text; its inner dialog is handed to each confirm-receipt
	 * request.
	 */
	private MyProgressDialog mProDialog;
	private OrderConfirmModel mOrderConfirmModel;
	
	/**
	 * The orders list is stored as given, not copied, so the caller's changes appear after
	 * notifyDataSetChanged.
	 */
	public OrdersListAdapter(Context context, ArrayList<ORDER> orders, int type){
		this.mContext = context;
		this.list = orders;
		this.inflater = LayoutInflater.from(context);
		mTabType = type;
		mProDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.confirming));
	}
	
	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is never asked for one.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change when rows are inserted or removed.
		return position;
	}
	
	@TargetApi(16)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.orders_item, null);
			
			holder.mShopInfo = (LinearLayout) convertView.findViewById(R.id.order_item_shop_info);
			holder.mLogo = (SimpleDraweeView) convertView.findViewById(R.id.order_item_shop_logo);
			holder.mNeedButton = (View) convertView.findViewById(R.id.need_button_item);
			holder.mShopName = (TextView) convertView.findViewById(R.id.order_item_shop_name);
			holder.mMore = (ImageView) convertView.findViewById(R.id.img_back);
			holder.mOrderNum = (TextView) convertView.findViewById(R.id.orders_item_num2);			
			holder.mTotal = (TextView) convertView.findViewById(R.id.orders_item_total);
			holder.mCharge = (TextView) convertView.findViewById(R.id.orders_item_charge);
			holder.mStatus = (TextView) convertView.findViewById(R.id.order_item_status);
			holder.mCancel = (Button) convertView.findViewById(R.id.orders_item_cancel);
			holder.mBlue = (Button) convertView.findViewById(R.id.orders_item_pay);
			holder.mListView = (NoScrollListView) convertView.findViewById(R.id.orders_item_goods);
			
			// Theme sizes and colours are applied only when a row is inflated; later binds change
			// text and visibility only, except the shop name colour, which every bind sets again
			// by order type.
			holder.mShopName.setTextSize(ThemeCenter.getInstance().getH4Size());
			holder.mShopName.setTextColor(ThemeCenter.getInstance().getTextLightColor());
			holder.mOrderNum.setTextSize(ThemeCenter.getInstance().getH3Size());
			holder.mOrderNum.setTextColor(ThemeCenter.getInstance().getTextColor());
			// A fixed size in scaled pixels rather than one of the theme sizes.
			holder.mTotal.setTextSize(19);
			holder.mTotal.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
			holder.mCharge.setTextSize(ThemeCenter.getInstance().getH5Size());
			holder.mCharge.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
			
			holder.mMore.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
			
			holder.mStatus.setTextSize(ThemeCenter.getInstance().getH4Size());
			holder.mStatus.setTextColor(ThemeCenter.getInstance().getTextLightColor());
			
			int roundRadius = 8; // 8px not dp
			int fillColor = ThemeCenter.getInstance().getPrimaryColor();
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(fillColor);
			gd.setCornerRadius(roundRadius);
			
			int roundRadius2 = 8; // 8px not dp
			int fillColor2 = ThemeCenter.getInstance().getPrimaryLightColor();
			GradientDrawable gd2 = new GradientDrawable();
			gd2.setColor(fillColor2);
			gd2.setCornerRadius(roundRadius2);
			
			// The cancel button gets a rounded primary-light background with its matching text
			// colour.
			holder.mCancel.setBackground(gd2);
			holder.mCancel.setTextSize(ThemeCenter.getInstance().getH4Size());
			holder.mCancel.setTextColor(ThemeCenter.getInstance().getPrimaryLightBtnTextColor());
			// The tag keeps the holder, so a recycled row skips the findViewById lookups.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// Set on every bind, because a recycled row may still carry the other mode's visibility.
		if(AppDataCenter.getInstance().isB2B2CEnable()){
			holder.mLogo.setVisibility(View.VISIBLE);
			holder.mMore.setVisibility(View.VISIBLE);
		}else{
			holder.mLogo.setVisibility(View.GONE);
			holder.mMore.setVisibility(View.GONE);
		}
		final ORDER order = list.get(position);
		// Label by order_type: 1 gives the storage-order label, 2 the points-order label, and any
		// other value the regular label, with the qualification suffix when placing_status is 1.
		if(order.order_type == 1){
			holder.mShopName.setText("寄存订单");
			holder.mShopName.setTextColor(mContext.getResources().getColor(R.color.text_title));
		} else if(order.order_type == 2){
			holder.mShopName.setText("积分订单");
			holder.mShopName.setTextColor(mContext.getResources().getColor(R.color.text_title));
		} else {
			holder.mShopName.setTextColor(mContext.getResources().getColor(R.color.text_666));
			if(order.placing_status == 1){
				holder.mShopName.setText("普通订单,含寄存资格");
			} else {
				holder.mShopName.setText("普通订单");		
			}	
		}
		// A type-1 order with period_status 0 gets a disabled main button; every other row
		// re-enables it, because the row may be recycled from a disabled one.
		if(order.order_type == 1 && order.period_status == 0){
			holder.mBlue.setEnabled(false);
		} else {
			holder.mBlue.setEnabled(true);
		}
		
		// Freight text is assembled from resource pieces around shipping.price: open bracket,
		// freight label, ":", price, currency unit, close bracket.
		holder.mCharge.setText(mContext.getResources().getString(R.string.bracket_start) + mContext.getResources().getString(R.string.freight_cost) + ":" + order.shipping.price + mContext.getResources().getString(R.string.RMB_unit) + mContext.getResources().getString(R.string.bracket_end));
		// Points orders show the integral string as the total with a points suffix; other orders
		// show String.valueOf(order.total) as formatted by Utils.formatBalance, followed by the
		// currency word.
		if(order.order_type == 2){
			holder.mTotal.setText(order.integral);
			holder.mOrderNum.setText(mContext.getResources().getString(R.string.a_total_of_three) + "积分");
		} else {
			holder.mTotal.setText(Utils.formatBalance(String.valueOf(order.total)));
		    holder.mOrderNum.setText(mContext.getResources().getString(R.string.a_total_of_three) + mContext.getResources().getString(R.string.RMB_one));
		}
	   
		int total = 0;
		for(int i = 0; i < order.goods.size(); i ++){
			total += order.goods.get(i).total_amount;
		}
		
		// A new nested adapter is created on every bind, so the goods list always reflects the
		// current order, its id, tab and order type.
		holder.mAdapter = new OrderDetailItemAdapter(mContext, order.goods, order.id, mTabType, false, order.order_type);
		holder.mListView.setAdapter(holder.mAdapter);
		// Status and button area are reset to visible before the status branches, since a recycled
		// row may have had them hidden.
		holder.mStatus.setVisibility(View.VISIBLE);
		holder.mNeedButton.setVisibility(View.VISIBLE);
		// One Message per bind, shared by the pay and cancel handlers below, which fill in what
		// and obj just before posting.
		final Message leancMsg = new Message();
		if (order.status == ENUM_ORDER_STATUS.CREATED.value()) {
			holder.mStatus.setText(R.string.waiting_for_the_buyer_payment);
			holder.mNeedButton.setVisibility(View.VISIBLE);
			holder.mCancel.setVisibility(View.VISIBLE);
			holder.mCancel.setText(R.string.cancel_order);
			holder.mBlue.setVisibility(View.VISIBLE);
			holder.mBlue.setText(R.string.pay);
			
			holder.mBlue.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					leancMsg.what = 20005;
					leancMsg.obj = "click/pay";
					EventBus.getDefault().post(leancMsg);
				
					// The whole ORDER is passed as an extra, together with the ORDER_LIST source
					// type, so the payment screen knows where it was opened from.
					Intent intent = new Intent(mContext, PayListActivity.class);
					intent.putExtra("order", order);
					intent.putExtra("source_type", PayListActivity.ORDER_LIST);
					mContext.startActivity(intent);
				}
			});
			
			holder.mCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 点击取消订单
					if(order.order_type == 1){//寄存取消弹框
						final DialogMessage mDialog = new DialogMessage(mContext, 1,
								"您确定要取消订单？", "取消订单，寄存数量将返回。", "再想想", "确定");
						mDialog.setParameter(order.id, mTabType);
						mDialog.show();
					} else {
						leancMsg.what = 20005;
						leancMsg.obj = "click/cancel";
						EventBus.getDefault().post(leancMsg);
					
						Intent intent = new Intent(mContext, OrderCancelActivity.class);
						intent.putExtra("order_id", order.id);
						intent.putExtra("order_type", mTabType);
						mContext.startActivity(intent);
						((Activity) mContext).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
					}
				}
			});	
		} else if (order.status == ENUM_ORDER_STATUS.PAID.value()) {
			// Paid orders have no actions; type-1 orders also show an empty status text.
			if(order.order_type == 1){//寄存订单状态显示
				holder.mStatus.setText("");
			} else {
			    holder.mStatus.setText(R.string.waiting_for_buyers_to_delivery);
			}
		    holder.mNeedButton.setVisibility(View.GONE);
			holder.mCancel.setVisibility(View.GONE);
			holder.mBlue.setVisibility(View.GONE);
		} else if (order.status == ENUM_ORDER_STATUS.DELIVERING.value()) {
			// The field holds one model, created on the first delivering row and kept afterwards.
			// showMyDialog and OnHttpResponse both read this field, not a per-row instance.
			if (mOrderConfirmModel == null) {
				mOrderConfirmModel = new OrderConfirmModel(mContext);
			}
			holder.mStatus.setText(R.string.waiting_for_the_goods_two);
			holder.mNeedButton.setVisibility(View.VISIBLE);
			// Taken together with the next check, the second button reads view logistics and is
			// visible only when shipping is enabled; otherwise it is gone.
			if (AppDataCenter.getInstance().isShippingEnable()) {
				holder.mCancel.setText(R.string.view_logistics);
			} else {
				holder.mCancel.setVisibility(View.GONE);
			}
			
			if(AppDataCenter.getInstance().isShippingEnable()){
				holder.mCancel.setVisibility(View.VISIBLE);
			}else{
				holder.mCancel.setVisibility(View.GONE);
			}
			holder.mBlue.setText(R.string.sure_for_the_goods);
			holder.mBlue.setVisibility(View.VISIBLE);
			
			// Receipt is confirmed only after the user accepts the dialog opened by showMyDialog.
			holder.mBlue.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showMyDialog(order.id);
				}
			});
			
			holder.mCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, LogisticsDetailActivity.class);
					intent.putExtra("order_id", order.id);
					mContext.startActivity(intent);
				}
			});
			
		} else if (order.status == ENUM_ORDER_STATUS.DELIVERIED.value()) {
			// Delivered rows offer evaluation, which passes the id under "orderID" rather than the
			// "order_id" key the other screens use.
			holder.mStatus.setText(R.string.the_deal);
			holder.mNeedButton.setVisibility(View.VISIBLE);
			if (AppDataCenter.getInstance().isShippingEnable()) {
				holder.mCancel.setText(R.string.view_logistics);
			} else {
				holder.mCancel.setVisibility(View.GONE);
			}
			if(AppDataCenter.getInstance().isShippingEnable()){
				holder.mCancel.setVisibility(View.VISIBLE);
			}else{
				holder.mCancel.setVisibility(View.GONE);	
			}	
			
			holder.mBlue.setText(R.string.evaluate);
			holder.mBlue.setVisibility(View.VISIBLE);
			holder.mBlue.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, EvaluateOrderActivity.class);
					intent.putExtra("orderID", order.id);
					mContext.startActivity(intent);
				}
			});
			
			holder.mCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, LogisticsDetailActivity.class);
					intent.putExtra("order_id", order.id);
					mContext.startActivity(intent);
				}
			});

		} else if (order.status == ENUM_ORDER_STATUS.FINISHED.value()) {
			// Finished rows have no main button; with shipping enabled the logistics button and
			// button area end up visible, and with shipping disabled both are gone.
			holder.mStatus.setText(R.string.the_deal);
			holder.mNeedButton.setVisibility(View.VISIBLE);
			holder.mBlue.setVisibility(View.GONE);

			if (AppDataCenter.getInstance().isShippingEnable()) {
				holder.mCancel.setText(R.string.view_logistics);
				holder.mCancel.setVisibility(View.GONE);
			} else {
				holder.mCancel.setVisibility(View.GONE);
			}
			
			if(AppDataCenter.getInstance().isShippingEnable()){
				holder.mCancel.setVisibility(View.VISIBLE);
			}else{
				holder.mCancel.setVisibility(View.GONE);
				holder.mNeedButton.setVisibility(View.GONE);
			}
			
			holder.mCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, LogisticsDetailActivity.class);
					intent.putExtra("order_id", order.id);
					mContext.startActivity(intent);
				}
			});

		} else if (order.status == ENUM_ORDER_STATUS.CANCELLED.value()) {
			// Cancelled rows hide every action and only show the cancelled status.
			holder.mStatus.setText(R.string.the_deal_cancel);
			holder.mNeedButton.setVisibility(View.GONE);
			holder.mCancel.setVisibility(View.GONE);
			holder.mBlue.setVisibility(View.GONE);
		}
		
        // Every bind replaces the row listener, so it captures this row's order; the detail screen
        // gets the order id, tab and order type and opens with a slide-right animation.
        convertView.setEnabled(true);
        convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, OrderDetailActivity.class);
				intent.putExtra("order_id", order.id);
				intent.putExtra("tab_type", mTabType);
				intent.putExtra("order_type", order.order_type);
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		return convertView;
	}

	@Override
	public void OnHttpResponse(HttpApi api) {
		if (api.getClass() == EcOrderConfirmApi.class) {
        	Intent intent = new Intent(mContext, OrderTradeSuccessActivity.class);
			intent.putExtra(OrderTradeSuccessActivity.ORDER, mOrderConfirmModel.order);
			mContext.startActivity(intent);
        }
	}
	
	/**
	 * Does nothing when the context is null; the positive button dismisses the dialog, posts the
	 * confirm event and sends the request, while the negative button only dismisses.
	 */
	private void showMyDialog(final String orderId){
		if(mContext != null){
			final MyDialog mDialog = new MyDialog(mContext, mContext.getResources().getString(R.string.sure_for_the_goods_or_not));
			mDialog.positive.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
					Message leancMsg = new Message();
					leancMsg.what = 20005;
					leancMsg.obj = "click/confirm";
					EventBus.getDefault().post(leancMsg);
					
					mOrderConfirmModel.getOrderConfirm(OrdersListAdapter.this, orderId, mProDialog.mDialog);
				}
			});
			
			mDialog.negative.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});
			mDialog.show();
		}
	}
	
	/**
	 * Caches the row's views; mAdapter is replaced on each bind rather than reused.
	 */
	public static class ViewHolder{
		private LinearLayout mShopInfo;
		private SimpleDraweeView mLogo;
		private View mNeedButton;
		private TextView mShopName;
		private ImageView mMore;
		private TextView mTotal;
		private TextView mCharge;
		private TextView mOrderNum;
		private TextView mStatus;
		private Button mBlue;
		private Button mCancel;
		private NoScrollListView mListView;
		private OrderDetailItemAdapter mAdapter;
	}
}
