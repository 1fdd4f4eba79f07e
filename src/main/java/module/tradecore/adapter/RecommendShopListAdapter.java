/*
 * Lays out a flat list of shops as a grid of rows with four logo slots each, and opens a shop's
 * home page when its logo is tapped. getCount turns the shop count into a row count, and getView
 * maps row position to shop indices position*4 through position*4+3. The constructor computes one
 * cell height from the screen width, and every newly inflated row applies it. The logo size is
 * chosen on each bind from the isHD preference in USER_DATA.
 */
package module.tradecore.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import appcore.model.ThemeCenter;
import appcore.utility.UserAppConst;

import com.beitaimaoyi.xinlingshou.R;
import com.facebook.drawee.view.SimpleDraweeView;

import foundation.helper.Utils;

import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.tradecore.TradeCore;

import shared_service.leancloud.LeancloudUtil;

import brarilia.protocol.SHOP;

public class RecommendShopListAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private Context mContext;
	public ArrayList<SHOP> list;
	/**
	 * Cell height in pixels: the screen width minus 36dp converted by Utils.dip2px, divided by
	 * four. On a 1080 px wide screen where dip2px returns 108, the height is (1080-108)/4 = 243.
	 */
	public int hight;
	private SharedPreferences shared;
	private boolean isHD;
	public RecommendShopListAdapter(Context context,ArrayList<SHOP> list) {
		mContext = context;
		this.list = list;
		inflater = LayoutInflater.from(mContext);
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE); 
		int width = wm.getDefaultDisplay().getWidth();
		hight = (width-Utils.dip2px(mContext, 36))/4;
		shared = mContext.getSharedPreferences(UserAppConst.USER_DATA,
				Context.MODE_PRIVATE);
		isHD = shared.getBoolean("isHD", false);
	}
	// one row holds four shops
	@Override
	public int getCount() {
		// Ceiling division: 9 shops gives 9/4 = 2 plus one for the remainder, so 3 rows. 8 shops
		// gives 2 rows, and an empty list gives 0.
		return (list.size()%4 > 0)?(list.size()/4 + 1):list.size()/4; 
	}

	@Override
	public Object getItem(int position) {
		// Returns the first shop of the row; row position holds shops position*4 to
		// position*4+3.
		return list.get(position*4);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView==null){
			holder=new ViewHolder();
			convertView = inflater.inflate(R.layout.recommend_shop_list_item, null);
			holder.mImage1 = (SimpleDraweeView) convertView.findViewById(R.id.recommend_shop_list_item_image1);
			holder.mImage2 = (SimpleDraweeView) convertView.findViewById(R.id.recommend_shop_list_item_image2);
			holder.mImage3 = (SimpleDraweeView) convertView.findViewById(R.id.recommend_shop_list_item_image3);
			holder.mImage4 = (SimpleDraweeView) convertView.findViewById(R.id.recommend_shop_list_item_image4);
			
			// A single LayoutParams object carrying the computed height is assigned to all four
			// images, so they share it. This runs only at inflation, and recycled rows keep the
			// height.
			ViewGroup.LayoutParams params = holder.mImage1.getLayoutParams();
			params.height = hight;
			holder.mImage1.setLayoutParams(params);
			holder.mImage2.setLayoutParams(params);
			holder.mImage3.setLayoutParams(params);
			holder.mImage4.setLayoutParams(params);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		
		// Each slot is bound only if its shop index exists; slots past the end of the list are
		// hidden. The first slot has no null-id check and is never hidden.
		if (position*4 < list.size()) {
			final SHOP shop1 = list.get(position*4);
			// The preference is read with default true on every bind, so large logos are used
			// unless isHD is stored as false. A null logo or an empty URL falls back to the
			// default icon.
			if (shared.getBoolean("isHD", true)) {
				if (shop1.logo != null && shop1.logo.large != null && shop1.logo.large.length()>0) {
					ImageLoaderUtils.getInstance().setImage(holder.mImage1,shop1.logo.large);
				}else {
					holder.mImage1.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
					holder.mImage1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				}
			} else {
				if (shop1.logo != null && shop1.logo.thumb != null && shop1.logo.thumb.length()>0) {
					ImageLoaderUtils.getInstance().setImage(holder.mImage1, shop1.logo.thumb);
				}else {
					holder.mImage1.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
					holder.mImage1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				}
			}
			// Each bind sets a new listener that captures this slot's shop, so a recycled row
			// opens the shop it currently shows.
			holder.mImage1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					TradeCore.getInstance().toShopHome(mContext, shop1.id);
				}
			});
		}
		// Slots two to four use INVISIBLE rather than GONE, so missing cells keep their space and
		// the remaining logos keep their positions. For example, with 6 shops row 1 covers indices
		// 4 to 7, so slots three and four are hidden.
		if (position*4 + 1 < list.size()) {
			final SHOP shop2 = list.get(position*4+1);
			// A shop with a null id is hidden, and its slot gets no new image or listener.
			if (shop2.id == null) {
				holder.mImage2.setVisibility(View.INVISIBLE);
			}else {
				// Visibility is restored on each bind because this recycled row may previously
				// have been a short last row with this slot hidden.
				holder.mImage2.setVisibility(View.VISIBLE);
				if (shared.getBoolean("isHD", true)) {
					if (shop2.logo != null && shop2.logo.large != null && shop2.logo.large.length()>0) {
						ImageLoaderUtils.getInstance().setImage( holder.mImage2,shop2.logo.large);
					}else {
						holder.mImage2.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
						holder.mImage2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					}
				} else {
					if (shop2.logo != null && shop2.logo.thumb != null && shop2.logo.thumb.length()>0) {
						ImageLoaderUtils.getInstance().setImage(holder.mImage2, shop2.logo.thumb);
					}else {
						holder.mImage2.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
						holder.mImage2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					}
				}
				holder.mImage2.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						TradeCore.getInstance().toShopHome(mContext, shop2.id);
					}
				});
			}
		} else {
			holder.mImage2.setVisibility(View.INVISIBLE);
		}
		if (position*4 + 2 < list.size()) {
			final SHOP shop3 = list.get(position*4+2);
			if (shop3.id == null) {
				holder.mImage3.setVisibility(View.INVISIBLE);
			}else {
				holder.mImage3.setVisibility(View.VISIBLE);
				if (shared.getBoolean("isHD", true)) {
					if (shop3.logo != null && shop3.logo.large != null && shop3.logo.large.length()>0) {
						ImageLoaderUtils.getInstance().setImage( holder.mImage3,shop3.logo.large);
					}else {
						holder.mImage3.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
						holder.mImage3.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					}

				} else {
					if (shop3.logo != null && shop3.logo.thumb != null && shop3.logo.thumb.length()>0) {
						ImageLoaderUtils.getInstance().setImage(holder.mImage3, shop3.logo.thumb);
					}else {
						holder.mImage3.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
						holder.mImage3.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					}
				}
				holder.mImage3.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						TradeCore.getInstance().toShopHome(mContext, shop3.id);
					}
				});
			}
		} else {
			holder.mImage3.setVisibility(View.INVISIBLE);
		}
		if (position*4 + 3 < list.size()) {
			final SHOP shop4 = list.get(position*4+3);
			if (shop4.id == null) {
				holder.mImage4.setVisibility(View.INVISIBLE);
			}else {
				holder.mImage4.setVisibility(View.VISIBLE);
				if (shared.getBoolean("isHD", true)) {
					if (shop4.logo != null && shop4.logo.large != null && shop4.logo.large.length()>0) {
						ImageLoaderUtils.getInstance().setImage( holder.mImage4,shop4.logo.large);
					}else {
						holder.mImage4.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
						holder.mImage4.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					}
				} else {
					if (shop4.logo != null && shop4.logo.thumb != null && shop4.logo.thumb.length()>0) {
						ImageLoaderUtils.getInstance().setImage(holder.mImage4, shop4.logo.thumb);
					}else {
						holder.mImage4.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
						holder.mImage4.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					}
				}
				holder.mImage4.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Only this fourth slot reports a LeancloudUtil click event before opening
						// the shop home.
						LeancloudUtil.onEvent(mContext, "/shop/list", "click/shop");
						TradeCore.getInstance().toShopHome(mContext, shop4.id);
					}
				});
			}
		} else {
			holder.mImage4.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * Holds the four logo views found at inflation, kept as the row's tag.
	 */
	class ViewHolder {
		private SimpleDraweeView mImage1,mImage2,mImage3,mImage4;

	}
}
