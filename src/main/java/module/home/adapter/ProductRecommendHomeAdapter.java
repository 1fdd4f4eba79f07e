/*
 * Binds ProductBean items to grid cells showing picture, name, price and a placing tag, and opens
 * GoodsDetailNewActivity with the product id on tap. Each cell holds two faces, the product layout
 * and a default picture. A bind shows exactly one of them, depending on whether the item has an
 * id. Views and their theme styling are set up once per inflated cell and cached in a ViewHolder
 * on the tag.
 */
package module.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import foundation.helper.Utils;

import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.tradecore.goodsDetailNew.GoodsDetailNewActivity;

import brarilia.protocol.ProductBean;

/**
 * Goods grid of a home product block. ProductRecommendHomeView swaps and extends mProducts
 * itself. A tap opens the goods detail.
 */
public class ProductRecommendHomeAdapter extends BaseAdapter {

    public ArrayList<ProductBean> mProducts;
    private Context mContext;
    /**
     * Opened once from the USER_DATA file; "isHD" is read from it on every bind, so a change to
     * that setting shows as cells are rebound.
     */
    private SharedPreferences shared;

    public ProductRecommendHomeAdapter(Context context, ArrayList<ProductBean> products) {
        mContext = context;
        mProducts = products;
        shared = context.getSharedPreferences(UserAppConst.USER_DATA, 0);
    }

    @Override
    public int getCount() {
        return mProducts.size();
    }

    @Override
    public Object getItem(int position) {
        return mProducts.get(position);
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
            // Because the parent is null, the layout attributes on the cell's XML root are not
            // applied.
            convertView = View.inflate(mContext, R.layout.product_recommend_home_item, null);
            holder.defaultImage = (SimpleDraweeView) convertView.findViewById(R.id.product_recommend_home_item_default_image);
            holder.item_layout = convertView.findViewById(R.id.product_recommend_home_item);
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.product_recommend_home_item_image);
            holder.title = (TextView) convertView.findViewById(R.id.product_recommend_home_item_title);
            holder.price = (TextView) convertView.findViewById(R.id.product_recommend_home_item_price);
            holder.ivTag = (ImageView) convertView.findViewById(R.id.iv_tag);
            holder.title.setTextSize(ThemeCenter.getInstance().getH4Size());
            holder.title.setTextColor(ThemeCenter.getInstance().getTextColor());
            holder.price.setTextSize(ThemeCenter.getInstance().getH5Size());
            holder.price.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
            // The default picture is the same for every item, so it is set once here; each bind
            // only switches its visibility.
            holder.defaultImage.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
            holder.defaultImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ProductBean product = mProducts.get(position);
        // An item without an id is a placeholder cell: only the default picture, no tap.
        if (product.id == null) {
            // Clearing the listener keeps a recycled cell from still opening the product it showed
            // before.
            convertView.setOnClickListener(null);
            holder.item_layout.setVisibility(View.GONE);
            holder.defaultImage.setVisibility(View.VISIBLE);
            return convertView;
        }
        // Both visibilities are set on every bind because a recycled cell may last have been a
        // placeholder.
        holder.item_layout.setVisibility(View.VISIBLE);
        holder.defaultImage.setVisibility(View.GONE);
        // "isHD" (default true) picks the large picture, else the thumbnail.
        String url = null;
        // An empty photos list or a null first entry leaves url null, which falls through to the
        // default icon below.
        if (product.photos != null && product.photos.size() > 0 && product.photos.get(0) != null) {
            url = shared.getBoolean("isHD", true) ? product.photos.get(0).large : product.photos.get(0).thumb;
        }
        if (url != null && url.length() > 0) {
            ImageLoaderUtils.getInstance().setImage(holder.image, url);
        } else {
            holder.image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
            holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        holder.title.setText(product.name);
        // Example: current_price "9.90" and price "12.00" shows R.string.RMB_one followed by
        // Utils.formatBalance("9.90"). When current_price is null or "", price "12.00" is used
        // instead.
        String price = product.current_price != null && product.current_price.length() > 0
                ? product.current_price : product.price;
        holder.price.setText(mContext.getResources().getString(R.string.RMB_one) + Utils.formatBalance(price));
        // The tag marks goods that can be placed (寄存).
        holder.ivTag.setVisibility("1".equals(product.is_placing) ? View.VISIBLE : View.GONE);
        // A new listener on each bind captures the final product, so a recycled cell opens the
        // goods it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, GoodsDetailNewActivity.class);
                intent.putExtra("product_id", product.id);
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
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
