/*
 * Lists an order's promotions in a ListView, one ORDER_PROMO per row, read straight from the
 * public list field. getView inflates promos_item only when no recycled view is supplied, applies
 * ThemeCenter text sizes and colours at that point, and keeps the found views in a ViewHolder
 * stored as the view's tag. Each bind then picks a label from the promo key and shows either the
 * formatted price or the nothing string.
 */
package module.tradecore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;

import foundation.helper.Utils;

import java.util.ArrayList;

import brarilia.protocol.ORDER_PROMO;

public class PromosAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context mContext;
	public ArrayList<ORDER_PROMO> list;

	public PromosAdapter(Context mContext, ArrayList<ORDER_PROMO> list) {
		this.mContext = mContext;
		this.list = list;
		inflater = LayoutInflater.from(mContext);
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
			convertView = inflater.inflate(R.layout.promos_item, null);
			viewHolder.mLayout = convertView.findViewById(R.id.promos_layout);
			viewHolder.mName = (TextView) convertView.findViewById(R.id.promos_name);
			viewHolder.mMark = (TextView) convertView.findViewById(R.id.promos_mark);
			viewHolder.mRmb = (TextView) convertView.findViewById(R.id.promos_rmb);
			viewHolder.mPrice = (TextView) convertView.findViewById(R.id.promos_price);

			// Styling runs only at inflation and recycled views keep it, so any styling that must
			// change per row belongs in the bind section below.
			viewHolder.mName.setTextSize(ThemeCenter.getInstance().getH4Size());
			viewHolder.mName.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
			viewHolder.mPrice.setTextSize(ThemeCenter.getInstance().getH2Size());
			viewHolder.mPrice.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
			viewHolder.mRmb.setTextSize(ThemeCenter.getInstance().getH5Size());
			viewHolder.mRmb.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		
		// Reset on every bind because a recycled view may still be GONE from an earlier
		// zero-priced row of another promo kind.
		viewHolder.mLayout.setVisibility(View.VISIBLE);
		ORDER_PROMO bean = list.get(position);
		// Prices under 0.001, including zero and negatives, count as none. For example, price
		// "0.0005" parses to 0.0005, which hides the mark and currency views and shows the nothing
		// string. A price that does not parse as a number throws NumberFormatException here.
		if (Double.parseDouble(bean.price+"")<0.001) {
			viewHolder.mMark.setVisibility(View.GONE);
			viewHolder.mRmb.setVisibility(View.GONE);
			viewHolder.mPrice.setText(mContext.getResources().getString(R.string.nothing));
		} else {
			viewHolder.mMark.setVisibility(View.VISIBLE);
			viewHolder.mRmb.setVisibility(View.VISIBLE);
			viewHolder.mPrice.setText(Utils.formatBalance(bean.price));
		}
		if (bean.promo.equals("cashgift")) {
			viewHolder.mName.setText(mContext.getResources().getString(R.string.order_shop_bonus));
		}else if (bean.promo.equals("score")) {
			viewHolder.mName.setText(mContext.getResources().getString(R.string.order_score_cash));
		}else {
			viewHolder.mName.setText(mContext.getResources().getString(R.string.order_discount_money));
			if (Double.parseDouble(bean.price)<0.001) {
				viewHolder.mLayout.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
	public static class ViewHolder {
		private View mLayout;
		private TextView mName,mMark,mRmb,mPrice;
	}
}
