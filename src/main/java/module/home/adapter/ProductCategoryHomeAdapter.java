/*
 * Binds CATEGORY entries to grid cells of picture and name and gives each cell a click that opens
 * GoodsListActivity with that category's id and name. The picture is chosen on each bind by the
 * "isHD" flag in the user-data preferences, so the cell follows that setting whenever it is
 * rebound. A category with no photo, or with an empty url, gets the theme's default icon instead.
 * Views are cached in a ViewHolder on the cell's tag.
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
import android.widget.TextView;

import appcore.model.ThemeCenter;
import appcore.utility.UserAppConst;

import com.beitaimaoyi.xinlingshou.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.tradecore.activity.GoodsListActivity;

import brarilia.protocol.CATEGORY;

/**
 * Cells of the home category grid: picture and name. A tap opens the goods list of the category.
 */
public class ProductCategoryHomeAdapter extends BaseAdapter {

    /**
     * Public and held by reference, so outside code can change the entries; the grid shows the
     * changes after notifyDataSetChanged.
     */
    public ArrayList<CATEGORY> mCategories;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Opened once in the constructor from the USER_DATA file and read on every bind for "isHD".
     */
    private SharedPreferences shared;

    public ProductCategoryHomeAdapter(Context context, ArrayList<CATEGORY> categories) {
        mContext = context;
        mCategories = categories;
        inflater = LayoutInflater.from(context);
        shared = context.getSharedPreferences(UserAppConst.USER_DATA, 0);
    }

    @Override
    public int getCount() {
        return mCategories.size();
    }

    @Override
    public Object getItem(int position) {
        return mCategories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.product_category_home_item, parent, false);
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.product_category_home_item_image);
            holder.name = (TextView) convertView.findViewById(R.id.product_category_home_item_name);
            holder.name.setTextSize(ThemeCenter.getInstance().getH5Size());
            holder.name.setTextColor(ThemeCenter.getInstance().getTextColor());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CATEGORY category = mCategories.get(position);
        // Example: with photo.large "a.jpg" and photo.thumb "b.jpg", an unset or true "isHD" gives
        // "a.jpg" and false gives "b.jpg"; a null photo leaves url null.
        String url = null;
        if (category.photo != null) {
            url = shared.getBoolean("isHD", true) ? category.photo.large : category.photo.thumb;
        }
        if (url != null && url.length() > 0) {
            ImageLoaderUtils.getInstance().setImage(holder.image, url);
        } else {
            holder.image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
            holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        holder.name.setText(category.name);
        // A new listener is set on every bind so that a recycled cell opens the category it now
        // shows. The category is final so the inner class can capture it.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, GoodsListActivity.class);
                intent.putExtra(GoodsListActivity.CATEGORY_ID, category.id);
                intent.putExtra(GoodsListActivity.TITLE, category.name);
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        return convertView;
    }

    public class ViewHolder {
        SimpleDraweeView image;
        TextView name;
    }
}
