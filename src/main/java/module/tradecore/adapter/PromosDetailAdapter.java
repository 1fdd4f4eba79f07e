/*
 * Lists an order's promotion lines, mapping each ORDER_PROMO key to a localized title and showing
 * its amount as a negative RMB figure. The type field, set through setOrederType, switches the
 * rows into a mode that hides every price and the score title. getView reads type on each bind, so
 * rows already drawn change only when they are bound again. Views are found once per inflation and
 * kept in a ViewHolder tag for recycling.
 */
package module.tradecore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beitaimaoyi.xinlingshou.R;

import foundation.helper.Utils;

import java.util.ArrayList;

import brarilia.protocol.ORDER_PROMO;

public class PromosDetailAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context mContext;
	public ArrayList<ORDER_PROMO> list;
	/**
	 * Order mode; it is 0 by default, and only the value 2 changes what is displayed.
	 */
	private int type = 0;  

	public PromosDetailAdapter(Context mContext, ArrayList<ORDER_PROMO> list) {
		this.mContext = mContext;
		this.list = list;
		inflater = LayoutInflater.from(mContext);
	}

	public void setOrederType(int orederType){
		this.type = orederType;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.promos_detail_item, null);
			viewHolder.mLayout = convertView.findViewById(R.id.promos_detail_layout);
			viewHolder.mName = (TextView) convertView.findViewById(R.id.promos_detail_title);
			viewHolder.mPrice = (TextView) convertView.findViewById(R.id.promos_detail_price);
			
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		
		
		// Both views are reset on each bind because a recycled row may have had its title hidden
		// by the type 2 score case.
		viewHolder.mLayout.setVisibility(View.VISIBLE);
		viewHolder.mName.setVisibility(View.VISIBLE);
		ORDER_PROMO bean = list.get(position);

		if (bean.promo.equals("cashgift")) {
			viewHolder.mName.setText(mContext.getResources().getString(R.string.order_shop_bonus));
		}else if (bean.promo.equals("score")) {
			// In type 2 the score line loses its title, and the price check below also hides its
			// amount, so the row shows neither.
			if (type == 2) {
				viewHolder.mName.setVisibility(View.GONE);
			}else {
				viewHolder.mName.setVisibility(View.VISIBLE);
				viewHolder.mName.setText(mContext.getResources().getString(R.string.order_score_cash));
			}
		}else if (bean.promo.equals("preferential")) {
			viewHolder.mName.setText(mContext.getResources().getString(R.string.order_discount_money));
		}else if (bean.promo.equals("goods_reduction")) {
			viewHolder.mName.setText(mContext.getResources().getString(R.string.order_goods_reduction));
		}else if (bean.promo.equals("order_reduction")) {
			viewHolder.mName.setText(mContext.getResources().getString(R.string.order_reduction));
		}else if (bean.promo.equals("coupon_reduction")) {
			viewHolder.mName.setText(mContext.getResources().getString(R.string.order_coupon_reduction));
		}
		
		if (type == 2) {
			viewHolder.mPrice.setVisibility(View.GONE);
		}else {
			viewHolder.mPrice.setVisibility(View.VISIBLE);
			// For example, price "12" gives "-" followed by the RMB_one string and then
			// Utils.formatBalance("12"), so every amount appears as negative.
			viewHolder.mPrice.setText("-"+mContext.getResources().getString(R.string.RMB_one)+Utils.formatBalance(bean.price));
		}

		return convertView;
	}
	
	public static class ViewHolder {
		private View mLayout;
		private TextView mName;
		private TextView mPrice;
	}
}
