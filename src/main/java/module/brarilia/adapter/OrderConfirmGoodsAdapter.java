/*
 * Shows the goods picked for a new order, one CART_GOODS per row, as picture, name, spec text,
 * price, a resale tag and quantity. getView reuses rows through ViewHolder and picks the large or
 * thumb photo according to the shared "isHD" preference. The photo is loaded straight into the
 * SimpleDraweeView by URI. The product_type given at construction switches the price between
 * points and an RMB amount. Rows have no click handling.
 */
package module.brarilia.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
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

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import brarilia.protocol.CART_GOODS;

/**
 * The caller's list is held by reference, so changes to it appear after notifyDataSetChanged.
 */
public class OrderConfirmGoodsAdapter extends BaseAdapter {
    public List<CART_GOODS> list;
    /**上下文对象*/
    private Context mContext;
    /**布局填充对象*/
    private LayoutInflater inflater;
    /** 下文参数Preference保存类  */
    public SharedPreferences shared;

    /**
     * 1 shows every price as exchange points read from the product's exchange_goods; any other
     * value shows an RMB amount.
     */
    public int product_type;

    /** 构造函数
     * @param context 当前上下文
     * @param list 当前商品列表
     */
    public OrderConfirmGoodsAdapter(Context context,List<CART_GOODS> list,int product_type){
        this.mContext=context;
        this.list=list;
        inflater = LayoutInflater.from(mContext);
        shared =  mContext.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
        this.product_type = product_type;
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
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Rows are inflated once and then recycled. The theme sizes and colours are applied only
        // here because a recycled row keeps them, and the holder goes into the tag for later
        // binds.
        if(convertView==null){
            holder=new ViewHolder();
            convertView= inflater.inflate(R.layout.order_confirm_goods_item,null);
            holder.mImage=(SimpleDraweeView)convertView.findViewById(R.id.order_confirm_goods_item_image);
            holder.mTitle=(TextView)convertView.findViewById(R.id.order_confirm_goods_item_title);
            holder.mProperty=(TextView)convertView.findViewById(R.id.order_confirm_goods_item_property);
            holder.mPrice=(TextView)convertView.findViewById(R.id.order_confirm_goods_item_price);
            holder.mCount=(TextView)convertView.findViewById(R.id.order_confirm_goods_item_count);
            holder.tvPlacing = (TextView) convertView.findViewById(R.id.tv_placing);
            /** 重设母板组件大小  */
            holder.mTitle.setTextSize(ThemeCenter.getInstance().getH2Size());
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

        CART_GOODS goods=list.get(position);

        /**响应HD选项启动*/
        if(shared.getBoolean("isHD", true)){
        	// Only the first photo is tried. The large URL is used unless "isHD" was turned off
        	// (it defaults to true), otherwise the thumb. A missing product, an empty photo list,
        	// a null photo or an empty URL shows the theme's default icon, centred inside.
        	if((goods.product!=null)&&(goods.product.photos.size() > 0) && (goods.product.photos.get(0)!=null) && (goods.product.photos.get(0).large.length()>0)){
             holder.mImage.setImageURI(Uri.parse(goods.product.photos.get(0).large));
        	}else{
        		holder.mImage.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
        		holder.mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        	}
     	}else{
     		 if((goods.product!=null)&&(goods.product.photos.size() > 0) && (goods.product.photos.get(0)!=null) && (goods.product.photos.get(0).thumb.length()>0)){
             holder.mImage.setImageURI(Uri.parse(goods.product.photos.get(0).thumb));
             }else{
             holder.mImage.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
             holder.mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE );
             }
     	}

        holder.mTitle.setText(goods.product!=null?goods.product.name:"");
        // property must not be null here; an empty spec leaves the view INVISIBLE, so it still
        // takes its space and the row keeps the same height as rows that have a spec.
        if(goods.property.length()!=0){
            holder.mProperty.setVisibility(View.VISIBLE);
            holder.mProperty.setText(replaceBlank(goods.property)+" ");
        }else{
            holder.mProperty.setVisibility(View.INVISIBLE);
        }

        // The price falls back in order: the cart line's own price, then the product's
        // current_price, then an empty text. With product_type 1 every branch shows points
        // instead, for example "200积分"; otherwise a cart price of "59.9" shows as the RMB sign
        // plus formatBalance("59.9").
        if(!TextUtils.isEmpty(goods.price)){
            if(product_type==1){
                holder.mPrice.setText(goods.product.exchange_goods.exchange_integral+"积分");
            }else{
                holder.mPrice.setText(mContext.getResources().getString(R.string.RMB_one)+ Utils.formatBalance(goods.price));
            }
        }else{
            if(goods.product!=null&&!TextUtils.isEmpty(goods.product.current_price)){
                if(product_type==1){
                    holder.mPrice.setText(goods.product.exchange_goods.exchange_integral+"积分");
                }else{
                    holder.mPrice.setText(mContext.getResources().getString(R.string.RMB_one)+Utils.formatBalance(goods.product.current_price));
                }

            }else {
                if(product_type==1){
                    holder.mPrice.setText(goods.product.exchange_goods.exchange_integral+"积分");
                }else{
                    holder.mPrice.setText("");
                }

            }

        }

        // The tag is set in both branches because the row may be recycled. is_placing "1" gives
        // the golden "可转售" tag; anything else, including a null product, gives "可用卷".
        if(goods.product!=null&&"1".equals(goods.product.is_placing)){
            holder.tvPlacing.setText("可转售");
            holder.tvPlacing.setTextColor(mContext.getResources().getColor(R.color.shop_text_sao));
            holder.tvPlacing.setBackgroundResource(R.drawable.shape_shop_goods_golden_tag);
        }else{
            holder.tvPlacing.setText("可用卷");
            holder.tvPlacing.setTextColor(mContext.getResources().getColor(R.color.goods_price));
            holder.tvPlacing.setBackgroundResource(R.drawable.shape_shop_goods_tag);
        }

        // The quantity uses a lowercase x here, for example "x2".
        holder.mCount.setText("x"+goods.amount);
        return convertView;
    }

    /**
     * Strips every whitespace character, so "蓝 色" becomes "蓝色", and returns "" for null.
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
     * Child views of one row, kept in the row's tag so rebinding needs no lookups.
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
