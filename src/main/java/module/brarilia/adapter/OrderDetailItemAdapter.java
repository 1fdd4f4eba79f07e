/*
 * Lists the goods of a placed order, one ORDER_GOODS per row, reusing the confirm-goods row layout
 * with its resale tag hidden. getView recycles rows through ViewHolder, chooses the large or thumb
 * photo according to the shared "isHD" preference, and fills in name, spec, price and quantity.
 * order_type switches the price to points. goToGoodsDetail decides whether tapping a row opens
 * that goods' detail screen or the detail screen for orderId.
 */
package module.brarilia.adapter;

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

import foundation.helper.Utils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import module.ImageLoaderUtils;
import module.tradecore.activity.OrderDetailActivity;
import module.tradecore.goodsDetailNew.GoodsDetailNewActivity;

import brarilia.protocol.ORDER_GOODS;

/**
 * The Context must be an Activity, because the click handler casts it to set the transition
 * animation.
 */
public class OrderDetailItemAdapter extends BaseAdapter {
    /**
     * The caller's list is kept by reference, so changes appear after notifyDataSetChanged.
     */
    public ArrayList<ORDER_GOODS> list;
    /**上下文对象*/
    private Context mContext;
    /**布局填充对象*/
    private LayoutInflater inflater;
    /** 下文参数Preference保存类  */
    public SharedPreferences shared;

    /**
     * Passed on as "tab_type" only when a tap opens the order detail screen.
     */
    public int mTabType;
    /**
     * 2 marks a points order and shows prices as the exchange integral; it is also forwarded as
     * "order_type" to the order detail screen.
     */
    public int order_type;
    /**
     * true sends taps to the goods detail screen with product_id, false sends them to the order
     * detail screen.
     */
    private boolean goToGoodsDetail;
    public String orderId;

    public OrderDetailItemAdapter(Context context, ArrayList<ORDER_GOODS> list, String order_id, int tab_type,boolean goToGoodsDetail,int order_type){
        super();
        this.list = list;
        this.orderId = order_id;
        this.mTabType = tab_type;
        this.order_type = order_type;
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        shared = this.mContext.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
        this.goToGoodsDetail = goToGoodsDetail;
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
        // The row id is the position, so it changes when items shift.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflation and theming happen only for new rows; a recycled row keeps its holder in the
        // tag and its themed sizes and colours.
        if(convertView==null){
            holder=new ViewHolder();
            convertView= inflater.inflate(R.layout.order_confirm_goods_item,null);
            holder.mImage=(SimpleDraweeView) convertView.findViewById(R.id.order_confirm_goods_item_image);
            holder.mTitle=(TextView) convertView.findViewById(R.id.order_confirm_goods_item_title);
            holder.mProperty=(TextView) convertView.findViewById(R.id.order_confirm_goods_item_property);
            holder.mPrice=(TextView) convertView.findViewById(R.id.order_confirm_goods_item_price);
            holder.mCount=(TextView) convertView.findViewById(R.id.order_confirm_goods_item_count);
            holder.tvPlacing = (TextView) convertView.findViewById(R.id.tv_placing);
            /** 重设母板组件大小  */
            holder.mTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
            holder.mTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
            holder.mProperty.setTextSize(ThemeCenter.getInstance().getH5Size());
            holder.mProperty.setTextColor(ThemeCenter.getInstance().getTextLightColor());
            // Only the price size is themed here; its colour is left as the layout defines it.
            holder.mPrice.setTextSize(ThemeCenter.getInstance().getH2Size());

            holder.mCount.setTextSize(ThemeCenter.getInstance().getH2Size());
            holder.mCount.setTextColor(ThemeCenter.getInstance().getTextLightColor());

            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }

        // Final so the click listener captures the item bound to this row.
        final ORDER_GOODS goods=list.get(position);

        /**响应HD选项启动*/
        if(shared.getBoolean("isHD", true)){
        	// Only the first photo is tried. The large URL is used while "isHD" is on (the
        	// default), the thumb otherwise, and any missing product, photo or URL shows the
        	// default icon centred inside.
        	if((goods.product!=null)&&(goods.product.photos.size() > 0) && (goods.product.photos.get(0)!=null) && (goods.product.photos.get(0).large.length()>0)){
             ImageLoaderUtils.getInstance().setImage(holder.mImage, goods.product.photos.get(0).large);
        	}else{
        		holder.mImage.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
        		holder.mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        	}
     	}else{
     		 if((goods.product!=null)&&(goods.product.photos.size() > 0) && (goods.product.photos.get(0)!=null) && (goods.product.photos.get(0).thumb.length()>0)){
                  ImageLoaderUtils.getInstance().setImage(holder.mImage, goods.product.photos.get(0).thumb);
             }else{
                 holder.mImage.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
                 holder.mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE );
             }
     	}

        // The resale tag of the shared layout is hidden on every bind in this adapter.
        holder.tvPlacing.setVisibility(View.GONE);
        holder.mTitle.setText(goods.product != null ? goods.product.name : "");
        holder.mProperty.setVisibility(View.VISIBLE);
        // The spec loses all its whitespace, so "红色 / XL" shows as "红色/XL "; a null property shows
        // as a single space.
        holder.mProperty.setText(replaceBlank(goods.property)+" ");
        // Points orders (type 2) show, for example, "积分：100"; others show the RMB sign plus
        // formatBalance of product_price.
        if(order_type==2){
            holder.mPrice.setText("积分："+goods.exchange_integral);
        }else{
            holder.mPrice.setText(mContext.getResources().getString(R.string.RMB_one)+ Utils.formatBalance(goods.product_price));
        }


        holder.mCount.setText("×"+goods.total_amount);

        // The listener is set again on each bind so a recycled row opens the item or order it now
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only product_id is passed here, with no product_type extra, even for points
                // orders.
                if(goToGoodsDetail){
                    Intent intent = new Intent(mContext, GoodsDetailNewActivity.class);
                    intent.putExtra("product_id", goods.product.id);
                    mContext.startActivity(intent);
                    ((Activity)mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

                }else{
                    // Every row opens the same order, using the adapter-level orderId, tab and
                    // order type.
                    Intent intent = new Intent(mContext, OrderDetailActivity.class);
                    intent.putExtra("order_id", orderId);
                    intent.putExtra("tab_type", mTabType);
                    intent.putExtra("order_type", order_type);
                    mContext.startActivity(intent);
                    ((Activity)mContext).overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
                }

            }
        });

        return convertView;
    }

    /**
     * Returns str with every whitespace character removed, or "" for null; " a\tb\n" gives "ab".
     */
    public static String replaceBlank(String str) {
        String dest = "";
        if (str!=null) {
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    /**
     * Holds one row's child views and is stored in the row's tag.
     */
    public static class ViewHolder{
        private SimpleDraweeView mImage;
        private TextView mTitle;
        private TextView mProperty;
        private TextView mPrice;
        private TextView mCount;
        private TextView tvPlacing;
    }
}
