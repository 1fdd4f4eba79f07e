/*
 * Shows a list of PRODUCT records as rows with an image, name, price, review rate and sales count.
 * getView inflates a row once, caches its views in a static ViewHolder kept as the row's tag, and
 * applies theme sizes and colours only at that point; each bind then fills in content and a click
 * listener. The "isHD" preference, which defaults to true, selects the large or thumb URL of the
 * first photo. Rows whose product has no id collapse their content and ignore taps. A tap on a
 * product row posts a Message on the EventBus before it opens GoodsDetailNewActivity with the
 * product id.
 */
package module.home.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Message;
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
import module.tradecore.goodsDetailNew.GoodsDetailNewActivity;

import brarilia.protocol.PRODUCT;

public class GoodsHomeListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Public and read on every getCount and getView call, so changes to it must be followed by
     * notifyDataSetChanged before the list is redrawn.
     */
    public ArrayList<PRODUCT> list;
    private LayoutInflater inflater;
    public SharedPreferences shared;

    public GoodsHomeListAdapter(Context context, ArrayList<PRODUCT> list) {
        mContext = context;

        this.list = list;
        this.inflater = LayoutInflater.from(mContext);
        shared = mContext.getSharedPreferences(UserAppConst.USER_DATA, 0);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * TargetApi only silences API-level lint checks for this method and adds no check at run time.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.goods_list_item, null);
            holder.mResidue = (TextView) convertView.findViewById(R.id.goods_item_image_residue);
            holder.mImage = (SimpleDraweeView) convertView.findViewById(R.id.goods_item_image);
            holder.mName = (TextView) convertView.findViewById(R.id.goods_item_name);
            holder.mReview = (TextView) convertView.findViewById(R.id.goods_item_review);
            holder.mPrice = (TextView) convertView.findViewById(R.id.goods_item_price);
            holder.mCommentCount = (TextView) convertView.findViewById(R.id.goods_item_comment_count);
            holder.mLine = convertView.findViewById(R.id.goods_list_item_line);
            holder.mListView = (LinearLayout) convertView.findViewById(R.id.list_view);
            //style control
            holder.mResidue.setTextSize(ThemeCenter.getInstance().getH5Size());
            // Theme values are applied only when a row is inflated, so a theme change afterwards
            // does not reach recycled rows.
            holder.mResidue.setTextColor(ThemeCenter.getInstance().getProminentColor());
            holder.mName.setTextSize(ThemeCenter.getInstance().getH2Size());
            holder.mName.setTextColor(ThemeCenter.getInstance().getTextColor());
            holder.mPrice.setTextSize(ThemeCenter.getInstance().getH2Size());
            holder.mPrice.setTextColor(ThemeCenter.getInstance().getProminentColor());
            holder.mReview.setTextSize(ThemeCenter.getInstance().getH5Size());
            holder.mReview.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
            holder.mCommentCount.setTextSize(ThemeCenter.getInstance().getH5Size());
            holder.mCommentCount.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PRODUCT product = list.get(position);

        // A product with a null id hides the whole content layout, and the click listener a
        // recycled row may carry is cleared, which leaves an empty row.
        if (product.id == null) {
            convertView.setOnClickListener(null);
            holder.mListView.setVisibility(View.GONE);
        } else {
            // Visibility is restored here because a recycled row may have been collapsed for a
            // product that had no id.
            holder.mListView.setVisibility(View.VISIBLE);

            if (shared.getBoolean("isHD", true)) {
                // The first photo must exist, be non-null and have a non-empty large URL,
                // otherwise the centred default picture is shown. The check reads photos and large
                // directly, so both must be non-null.
                if (product.photos.size() > 0 && product.photos.get(0) != null && product.photos.get(0).large.length() > 0) {
                    ImageLoaderUtils.getInstance().setImage(holder.mImage, product.photos.get(0).large);
                } else {
                    holder.mImage.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
                    holder.mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }
            } else {
                // This branch applies the same rule to the thumb URL, used when "isHD" is false.
                if (product.photos.size() > 0 && product.photos.get(0) != null && product.photos.get(0).thumb.length() > 0) {
                    ImageLoaderUtils.getInstance().setImage(holder.mImage, product.photos.get(0).thumb);
                } else {
                    holder.mImage.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
                    holder.mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }
            }


            // The residue label is hidden on every bind of a product with an id.
            holder.mResidue.setVisibility(View.GONE);
            holder.mName.setText(product.name);

            // Example: current_price "12" with price "15" gives the currency string followed by
            // Utils.formatBalance("12").
            holder.mPrice.setText(mContext.getResources().getString(R.string.RMB_one) + Utils.formatBalance(getPrice(product)));
            // The review text is the review_rate value followed by a suffix string, and the sales
            // text is a label string followed by sales_count.
            holder.mReview.setText(product.review_rate + mContext.getResources().getString(R.string.account_review));
            holder.mCommentCount.setText(mContext.getResources().getString(R.string.account_sales) + product.sales_count);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    //跳转之前发送点击消息
                    Message msg = new Message();
                    // The message carries this what code and the "click/product" string, and it is
                    // posted before startActivity, so subscribers see the click ahead of the
                    // detail screen.
                    msg.what = 20003;
                    msg.obj = "click/product";
                    EventBus.getDefault().post(msg);

                    Intent intent = new Intent(mContext, GoodsDetailNewActivity.class);
                    intent.putExtra("product_id", product.id);
                    mContext.startActivity(intent);
                }
            });
        }

        return convertView;
    }

    /**
     * Prefers current_price when it is non-null and non-empty, otherwise returns price unchecked,
     * which may itself be null or empty. Example: current_price "" with price "20" gives "20", and
     * current_price "18" gives "18".
     */
    public String getPrice(PRODUCT product) {
        String price;
        if (product.current_price != null && product.current_price.length() > 0) {
            price = product.current_price;
        } else {
            price = product.price;
        }
        return price;
    }

    /**
     * Declared static, so holders keep no reference to the adapter.
     */
    public static class ViewHolder {
        private TextView mResidue;
        private SimpleDraweeView mImage;
        private TextView mName;
        private TextView mReview;
        private TextView mPrice;
        private TextView mCommentCount;
        private View mLine;
        /**
         * This layout wraps the row's content. It is set to GONE for products without an id and to
         * VISIBLE otherwise.
         */
        private LinearLayout mListView;
    }
}
