/*
 * Binds the goods of one order to list rows, one ORDER_GOODS per row, each showing picture, name,
 * spec text, price and quantity. getView builds or reuses a row through ViewHolder, then fills it
 * from the item at that position. It reads the shared "isHD" preference to choose the large or the
 * thumb photo. The order type and status given at construction decide whether prices show as
 * points and whether the ration link appears. The goToGoodsDetail flag decides whether tapping a
 * row opens the goods detail screen or the order detail screen.
 */
package module.brarilia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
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

import foundation.helper.Utils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import module.ImageLoaderUtils;
import module.tradecore.activity.OrderDetailActivity;
import module.tradecore.goodsDetailNew.GoodsDetailNewActivity;
import module.user.activity.RationAddValueActivity;

import brarilia.protocol.ENUM_ORDER_STATUS;
import brarilia.protocol.ORDER_GOODS;

/**
 * The Context passed in must be an Activity, because the row click handler casts it to Activity to
 * set the transition animation.
 */
public class OrderConfirmDetailItemAdapter extends BaseAdapter {
    /**
     * The caller's list itself is kept, not a copy, so a change to it shows only after
     * notifyDataSetChanged is called.
     */
    public ArrayList<ORDER_GOODS> list;
    /**上下文对象*/
    private Context mContext;
    /**布局填充对象*/
    private LayoutInflater inflater;
    /** 下文参数Preference保存类  */
    public SharedPreferences shared;

    /**
     * Only forwarded as the "tab_type" extra when a row opens the order detail screen.
     */
    public int mTabType;
    /**
     * 2 makes prices show as points and adds product_type 1 when opening goods detail; 0 is the
     * only value for which the ration link can appear.
     */
    public int order_type;
    /**
     * Compared with ENUM_ORDER_STATUS.CREATED to hide the ration link for orders still awaiting
     * payment.
     */
    public int order_status;

    /**
     * true sends row taps to the goods detail screen, false sends them to the order detail screen
     * for orderId.
     */
    private boolean goToGoodsDetail;
    public String orderId;

    public OrderConfirmDetailItemAdapter(Context context, ArrayList<ORDER_GOODS> list, String order_id, int tab_type,boolean goToGoodsDetail,int order_type,int status){
        super();
        this.list = list;
        this.orderId = order_id;
        this.mTabType = tab_type;
        this.order_type = order_type;
        this.order_status = status;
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

    /**
     * The position serves as the id, so ids change whenever items are inserted or removed before a
     * row.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A row is inflated only when there is no view to recycle, and the theme sizes and colours
        // are applied only then, because a recycled row keeps them; inflating with a null parent
        // drops the layout_* attributes of the layout's root.
        if(convertView==null){
            holder=new ViewHolder();
            convertView= inflater.inflate(R.layout.order_confirm_goods_detail_item,null);
            holder.mImage=(SimpleDraweeView) convertView.findViewById(R.id.order_confirm_goods_item_image);
            holder.mTitle=(TextView) convertView.findViewById(R.id.order_confirm_goods_item_title);
            holder.mProperty=(TextView) convertView.findViewById(R.id.order_confirm_goods_item_property);
            holder.mPrice=(TextView) convertView.findViewById(R.id.order_confirm_goods_item_price);
            holder.mCount=(TextView) convertView.findViewById(R.id.order_confirm_goods_item_count);
            holder.llLookRation = (LinearLayout) convertView.findViewById(R.id.ll_look_ration);

            /** 重设母板组件大小  */
            holder.mTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
            holder.mTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
            holder.mProperty.setTextSize(ThemeCenter.getInstance().getH5Size());
            holder.mProperty.setTextColor(ThemeCenter.getInstance().getTextLightColor());
            holder.mPrice.setTextSize(ThemeCenter.getInstance().getH2Size());
            holder.mPrice.setTextColor(ThemeCenter.getInstance().getProminentColor());

            holder.mCount.setTextSize(ThemeCenter.getInstance().getH2Size());
            holder.mCount.setTextColor(ThemeCenter.getInstance().getTextLightColor());

            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }

        // Final so the click listeners below capture the item bound to this row.
        final ORDER_GOODS goods=list.get(position);

        /**响应HD选项启动*/
        if(shared.getBoolean("isHD", true)){
        	// "isHD" defaults to true, so the large photo is used unless it was turned off. Only
        	// the first photo is tried, and a missing product, an empty photo list, a null first
        	// photo or an empty URL all fall back to the theme's default icon, centred inside.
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

        // A null product gives an empty title rather than failing.
        holder.mTitle.setText(goods.product != null ? goods.product.name : "");
        holder.mProperty.setVisibility(View.VISIBLE);
        // replaceBlank strips every whitespace character from the spec, so "红色 / XL" becomes
        // "红色/XL"; a null property shows as a single space.
        holder.mProperty.setText(replaceBlank(goods.property)+" ");
        // Points orders (type 2) show the exchange integral, for example "积分：100"; every other
        // type shows the RMB sign followed by product_price as formatted by Utils.formatBalance.
        if(order_type==2){
            holder.mPrice.setText("积分："+goods.exchange_integral);
        }else{
            holder.mPrice.setText(mContext.getResources().getString(R.string.RMB_one)+ Utils.formatBalance(goods.product_price));
        }

        // The quantity uses the multiplication sign, for example "×3".
        holder.mCount.setText("×"+goods.total_amount);

        // The link visibility is set in every branch because a recycled row may still show it from
        // an earlier item; it is visible only past CREATED, for type 0, when is_placing is "1".
        if(order_status== ENUM_ORDER_STATUS.CREATED.value()){//待付款的
            holder.llLookRation.setVisibility(View.GONE);
        }else{
            if(order_type==0&&"1".equals(goods.is_placing)){
                holder.llLookRation.setVisibility(View.VISIBLE);
            }else{
                holder.llLookRation.setVisibility(View.GONE);
            }
        }
        // Listeners are set again on every bind so a recycled row acts on the item it now shows,
        // not the one it was built for.
        holder.llLookRation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("LYP","啥："+goods.product.id);
                // Opens RationAddValueActivity with this goods' product id under the "goods_id"
                // extra.
                Intent intent = new Intent(mContext,RationAddValueActivity.class);
                intent.putExtra("goods_id",goods.product.id);
                mContext.startActivity(intent);
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both goods detail branches pass "product_id"; only points orders (type 2) also
                // pass "product_type" 1.
                if(goToGoodsDetail){
                    if(order_type==2){
                        Intent intent = new Intent(mContext, GoodsDetailNewActivity.class);
                        intent.putExtra("product_id", goods.product.id);
                        intent.putExtra("product_type", 1);
                        mContext.startActivity(intent);
                        ((Activity)mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    }else{
                        Intent intent = new Intent(mContext, GoodsDetailNewActivity.class);
                        intent.putExtra("product_id", goods.product.id);
                        mContext.startActivity(intent);
                        ((Activity)mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    }

                }else{
                    // Opens the whole order using the adapter-level orderId, tab and order type,
                    // so every row in this list leads to the same screen.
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
     * Returns str with all whitespace removed, or "" for null. The \s* alternative matches runs of
     * spaces, tabs and line breaks, and its empty matches replace nothing, so " a\tb\n" gives
     * "ab". A new Pattern is compiled on each call.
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
     * Caches one row's child views and is stored in the row's tag, so a recycled row needs no
     * findViewById lookups.
     */
    public static class ViewHolder{
        private SimpleDraweeView mImage;
        private TextView mTitle;
        private TextView mProperty;
        private TextView mPrice;
        private TextView mCount;
        private LinearLayout llLookRation;
    }
}
