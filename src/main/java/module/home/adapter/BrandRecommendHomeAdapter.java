/*
 * Fills a grid with at most eight brand logos from a shared BRAND list. Each cell is inflated
 * once, and its image view is kept in a ViewHolder tag. Brands with a null id act as filler cells
 * that show the theme's default picture and take no clicks. Other brands load the large or thumb
 * logo URL according to the "isHD" preference, which defaults to true, and fall back to the
 * default picture when that URL is missing or empty. A tap on such a cell opens GoodsListActivity
 * filtered by the brand id with the default sort key.
 */
package module.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import appcore.model.ThemeCenter;
import appcore.utility.UserAppConst;

import com.beitaimaoyi.xinlingshou.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.tradecore.activity.GoodsListActivity;

import brarilia.protocol.BRAND;
import brarilia.protocol.ENUM_SORT_KEY;

public class BrandRecommendHomeAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context mContext;
    private SharedPreferences shared;
    /**
     * Public so callers can replace or refill it; getCount limits the display to its first eight
     * entries.
     */
    public ArrayList<BRAND> mBrands;

    public BrandRecommendHomeAdapter(Context context, ArrayList<BRAND> brands) {
        this.mContext = context;
        mBrands = brands;
        this.inflater = LayoutInflater.from(context);
        shared = mContext.getSharedPreferences(UserAppConst.USER_DATA, 0);
    }

    @Override
    public int getCount() {
        // Example: a list of 12 brands yields 8 cells, and a list of 5 yields 5.
        return mBrands.size() <= 8 ? mBrands.size() : 8;
    }

    @Override
    public Object getItem(int i) {
        // getItem returns null and getItemId returns 0 for every position, so item lookup through
        // the adapter yields nothing; clicks are handled by each cell's own listener.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.brand_recommend_home_item, null);
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.brand_recommend_home_item_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final BRAND brand = mBrands.get(position);
        // A brand with a null id is drawn as the default picture; the click listener a recycled
        // cell may carry is cleared.
        if (brand.id == null) {
            convertView.setOnClickListener(null);
            holder.image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
            holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        } else {
            if (shared.getBoolean("isHD", true)) {
                // The large URL is used only when the logo, its large field and a non-empty string
                // are all present; any gap falls back to the centred default picture.
                if (brand.logo != null && brand.logo.large != null && brand.logo.large.length() > 0) {
                    ImageLoaderUtils.getInstance().setImage(holder.image, brand.logo.large);
                } else {
                    holder.image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
                    holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }
            } else {
                // This branch applies the same three checks to the thumb URL, used when "isHD" is
                // false.
                if (brand.logo != null && brand.logo.thumb != null && brand.logo.thumb.length() > 0) {
                    ImageLoaderUtils.getInstance().setImage(holder.image, brand.logo.thumb);
                } else {
                    holder.image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
                    holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, GoodsListActivity.class);
                    intent.putExtra("brand_id", brand.id);
                    // The goods list opens with the value of the default sort key under
                    // "shop_new".
                    intent.putExtra("shop_new", ENUM_SORT_KEY.DEFAULT.value());
                    // The transition call after startActivity casts the context to Activity, so
                    // the adapter needs an Activity context.
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            });

        }

        return convertView;
    }


    public class ViewHolder {
        SimpleDraweeView image;
    }
}
