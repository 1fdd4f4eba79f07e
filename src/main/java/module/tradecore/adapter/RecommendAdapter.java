/*
 * Shows recommended products in a ListView, each row with an image, name, price, sales count,
 * review rate and a low-stock note, and opens the product's detail page on tap. getView inflates
 * home_recommend_item only when no recycled view is supplied and styles its text from ThemeCenter
 * at that point. It then binds the row from the product, using getPrice for the displayed amount.
 * Rows whose product has a null id stay in the count, but their view is set GONE. The isHD
 * preference in USER_DATA, read per bind, picks the large or thumbnail photo.
 */
package module.tradecore.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;
import appcore.utility.UserAppConst;

import com.beitaimaoyi.xinlingshou.R;
import com.facebook.drawee.view.SimpleDraweeView;

import foundation.eventbus.EventBus;
import foundation.helper.Utils;

import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.tradecore.TradeCore;

import brarilia.protocol.PRODUCT;

public class RecommendAdapter extends BaseAdapter{
	private Context mContext;
	public ArrayList<PRODUCT> mDatas;
	private SharedPreferences shared;
	
	public RecommendAdapter(Context mContext,ArrayList<PRODUCT> mDatas) {
		this.mContext = mContext;
		this.mDatas = mDatas;
		shared = mContext.getSharedPreferences(UserAppConst.USER_DATA,
				Context.MODE_PRIVATE);
	}
	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			// Inflating against parent with attachToRoot false keeps the layout's own LayoutParams
			// without adding the view to the list itself.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.home_recommend_item, parent, false);
			holder = new ViewHolder();
			holder.mItem = (LinearLayout) convertView.findViewById(R.id.home_recommend_item);
			holder.mImageView = (SimpleDraweeView) convertView.findViewById(R.id.home_recommend_img);
			holder.mTextView_des = (TextView) convertView.findViewById(R.id.home_recommend_des);
			holder.mTextView_price = (TextView) convertView.findViewById(R.id.home_recommend_price);
			holder.mTextView_payment_num = (TextView) convertView.findViewById(R.id.home_recommend_payment_num);
			holder.mTextView_favorable_rate = (TextView) convertView.findViewById(R.id.home_recommend_favorable_rate);
			holder.mResude = (TextView) convertView.findViewById(R.id.home_recommend_bottom_residue);

			holder.mTextView_des.setTextSize(ThemeCenter.getInstance().getH5Size());
			holder.mTextView_des.setTextColor(ThemeCenter.getInstance().getTextColor());
			holder.mTextView_price.setTextSize(ThemeCenter.getInstance().getH4Size());
			holder.mTextView_price.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
			holder.mTextView_payment_num.setTextSize(ThemeCenter.getInstance().getH6Size());
			holder.mTextView_payment_num.setTextColor(ThemeCenter.getInstance().getTextColor());
			holder.mTextView_favorable_rate.setTextSize(ThemeCenter.getInstance().getH6Size());
			holder.mTextView_favorable_rate.setTextColor(ThemeCenter.getInstance().getTextColor());
			holder.mResude.setTextSize(ThemeCenter.getInstance().getH5Size());
			holder.mResude.setTextColor(ThemeCenter.getInstance().getProminentColor());
			
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		final PRODUCT product = mDatas.get(position);
		// Visibility is set in both branches because views are recycled, so a row reused for a
		// real product must be made visible again.
		if (product.id == null) {
			convertView.setVisibility(View.GONE);
		}else {
			convertView.setVisibility(View.VISIBLE);
			// Defaults to true, so large photos are used unless the preference is stored as false.
			// An empty photo list, a null first photo or an empty URL shows the default icon with
			// CENTER_INSIDE.
			if (shared.getBoolean("isHD", true)) {
				if (product.photos.size() > 0 && product.photos.get(0)!=null && !TextUtils.isEmpty(product.photos.get(0).large)) {
					ImageLoaderUtils.getInstance().setImage(holder.mImageView,product.photos.get(0).large);
				}else {
					holder.mImageView.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
					holder.mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				}
			}else {
				if (product.photos.size() > 0 && product.photos.get(0)!=null && !TextUtils.isEmpty(product.photos.get(0).thumb)) {
					ImageLoaderUtils.getInstance().setImage(holder.mImageView, product.photos.get(0).thumb);
				}else {
					holder.mImageView.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
					holder.mImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				}
			}
			holder.mTextView_price.setText(mContext.getResources().getString(R.string.RMB_one)
					+ Utils.formatBalance(getPrice(product)));
			holder.mTextView_des.setText(""+product.name);
			holder.mTextView_payment_num.setText(mContext.getResources().getString(R.string.account_sales)+product.sales_count);
			holder.mTextView_favorable_rate.setText(product.review_rate+ mContext.getResources().getString(R.string.good_evaluate));
			// Stock under 11 shows a note: 0 shows the no_product_one text, and 3 shows only_left,
			// then 3, then a_unit. Stock of 11 or more hides the note. Both texts switch to the
			// light text colour, replacing the prominent colour set at inflation.
			if (product.inventory_number<11) {
				holder.mResude.setVisibility(View.VISIBLE);
				if (product.inventory_number == 0) {
					holder.mResude.setText(R.string.no_product_one);
					holder.mResude.setTextColor(ThemeCenter.getInstance().getTextLightColor());
				}else {
					holder.mResude.setText(mContext.getResources().getString(R.string.only_left)+product.inventory_number+mContext.getResources().getString(R.string.a_unit));
					holder.mResude.setTextColor(ThemeCenter.getInstance().getTextLightColor());
				}
			}else {
				holder.mResude.setVisibility(View.GONE);
			}
			// A fresh listener on each bind captures this row's product, so a recycled view opens
			// the item it now shows rather than the one it showed before.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Message leancMsg = new Message();
					leancMsg.what = 20006;
					leancMsg.obj = "click/product";
					EventBus.getDefault().post(leancMsg);
					TradeCore.getInstance().toGoodsDetail(mContext, product.id);
				}
			});
		}
		

		return convertView;
	}
	/**
	 * Returns current_price when it is non-null and non-empty, otherwise price. For example,
	 * current_price "" with price "99" yields "99". The fallback is returned as it is, even if
	 * null.
	 */
	public String getPrice(PRODUCT goods_detail){
		String price ;
		if (goods_detail.current_price!=null && goods_detail.current_price.length()>0) {
			price = goods_detail.current_price;
		}else {
			price = goods_detail.price;
		}
		return price;
	}
	/**
	 * Holds the views found once at inflation, stored as the row's tag so later binds skip
	 * findViewById.
	 */
	private class ViewHolder{
		private SimpleDraweeView mImageView;
		private LinearLayout mItem;
		private TextView mTextView_des,mTextView_price,mTextView_payment_num,mTextView_favorable_rate,mResude;
	}
}
