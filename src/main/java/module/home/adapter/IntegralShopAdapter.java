/*
 * Keeps its own product list for a grid of ProductBean cells. setData replaces the contents and
 * addData appends a page, and each then calls notifyDataSetChanged. getView inflates a cell once,
 * caches its views in a ViewHolder tag, and sets theme styling and a default placeholder image
 * only at inflation. A product with a null id shows the placeholder in place of the cell's
 * content. Other products show the first photo, large or thumb according to the "isHD" preference,
 * which defaults to true, along with the name and the exchange_integral value with a fixed suffix.
 * This adapter attaches no click listener.
 */
package module.home.adapter;

import android.content.Context;
import android.content.SharedPreferences;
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

import brarilia.protocol.ProductBean;

public class IntegralShopAdapter extends BaseAdapter {
    /**
     * The adapter owns this list; setData and addData copy element references into it, so later
     * changes to a caller's list do not show up here.
     */
    private ArrayList<ProductBean> products = new ArrayList<>();
    private Context context;
    private SharedPreferences shared;

    public IntegralShopAdapter(Context context) {
        this.context = context;
        shared = context.getSharedPreferences(UserAppConst.USER_DATA, 0);
    }

    /**
     * Clearing happens before copying, so an empty argument empties the grid, and a null argument
     * throws from addAll after the list has already been cleared.
     */
    public void setData(ArrayList<ProductBean> data){
        products.clear();
        products.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends without any duplicate check, so a page added twice appears twice.
     */
    public void addData(ArrayList<ProductBean> data){
        products.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int i) {
        return products.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.product_recommend_home_item, null);
            holder.defaultImage = (SimpleDraweeView) convertView.findViewById(R.id.product_recommend_home_item_default_image);
            holder.item_layout = convertView.findViewById(R.id.product_recommend_home_item);
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.product_recommend_home_item_image);
            holder.title = (TextView) convertView.findViewById(R.id.product_recommend_home_item_title);
            holder.price = (TextView) convertView.findViewById(R.id.product_recommend_home_item_price);
            holder.ivTag=(ImageView)convertView.findViewById(R.id.iv_tag);
            holder.title.setTextSize(ThemeCenter.getInstance().getH4Size());
            holder.title.setTextColor(ThemeCenter.getInstance().getTextColor());
            holder.price.setTextSize(ThemeCenter.getInstance().getH5Size());
            holder.price.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
            // The placeholder image is set once at inflation; each bind only toggles its
            // visibility.
            holder.defaultImage.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
            holder.defaultImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ProductBean product = products.get(position);
        // Products without an id swap the content layout for the placeholder, and the else branch
        // reverses both settings so a recycled cell shows correctly.
        if (product.id == null) {
            convertView.setOnClickListener(null);
            holder.item_layout.setVisibility(View.GONE);
            holder.defaultImage.setVisibility(View.VISIBLE);
        } else {
            holder.item_layout.setVisibility(View.VISIBLE);
            holder.defaultImage.setVisibility(View.GONE);
            if (shared.getBoolean("isHD", true)) {
                // The first photo must exist, be non-null and have a non-empty large URL,
                // otherwise the centred default picture is shown. photos and large are read
                // directly, so both must be non-null.
                if (product.photos.size() > 0 && product.photos.get(0) != null && product.photos.get(0).large.length() > 0) {
                    ImageLoaderUtils.getInstance().setImage(holder.image, product.photos.get(0).large);
                } else {
                    holder.image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
                    holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }
            } else {
                // This branch applies the same rule to the thumb URL, used when "isHD" is false.
                if (product.photos.size() > 0 && product.photos.get(0) != null && product.photos.get(0).thumb.length() > 0) {
                    ImageLoaderUtils.getInstance().setImage(holder.image, product.photos.get(0).thumb);
                } else {
                    holder.image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
                    holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }
            }

            // The tag icon is hidden for every product that has an id.
            holder.ivTag.setVisibility(View.GONE);
            holder.title.setText(product.name);
            // Reads exchange_goods directly, so every product with an id must have it set; a value
            // of 500 shows as "500" followed by the fixed suffix.
            holder.price.setText(product.exchange_goods.exchange_integral+"积分");

        }


        return convertView;
    }

    public class ViewHolder {
        public SimpleDraweeView defaultImage;
        public View item_layout;
        public SimpleDraweeView image;
        public TextView title;
        public TextView price;
        public ImageView ivTag;
    }


}
