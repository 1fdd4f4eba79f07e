/*
 * Binds one row per order in an order detail list, filling in the shop header, discount, promotion
 * lines, total, shipping fee, returned score and item count, with nested lists for promotions and
 * goods. getView reads feature flags from AppDataCenter and icons from ThemeCenter on every bind,
 * so each redraw reflects the current settings. The public list and mTabType are only read at bind
 * time, so changes to them appear after notifyDataSetChanged. Each row keeps its goods adapter in
 * its ViewHolder and reuses it, while a new promotions adapter is built on every bind. The HTTP
 * callback does nothing.
 */
package module.brarilia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;
import com.facebook.drawee.view.SimpleDraweeView;

import foundation.helper.NoScrollListView;
import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.tradecore.activity.ShopHomeActivity;
import module.tradecore.adapter.PromosDetailAdapter;

import brarilia.protocol.ORDER;
import brarilia.protocol.ORDER_PROMO;

public class OrdersDetialInfoAdapter extends BaseAdapter implements HttpApiResponse{
    /**
     * Replaced on every getView call, so it holds the promotions adapter of whichever row was
     * bound most recently, not that of any particular order.
     */
    public PromosDetailAdapter mAdapter;
    
    private LayoutInflater inflater;
    public ArrayList<ORDER> list;
    private Context mContext;
    /**
     * Passed to every row's goods adapter, whether it is new or reused, so a change here shows on
     * the next redraw. Defaults to 0.
     */
    public int mTabType = 0;

    public OrdersDetialInfoAdapter(Context context, ArrayList<ORDER> list) {
        mContext = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView, which reads list directly, is never reached for
        // a null list.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.order_detial_item, null);
            holder.mLogo = (SimpleDraweeView) convertView.findViewById(R.id.order_item_shop_logo);
            holder.mShopInfo = convertView.findViewById(R.id.order_goods_item_shop_info);
            holder.mShopName = (TextView) convertView.findViewById(R.id.order_item_shop_name);
            holder.mMore = (ImageView) convertView.findViewById(R.id.img_back);
            holder.mScoreImg = (ImageView) convertView.findViewById(R.id.get_score_icon);
            holder.mOrderNum = (TextView) convertView.findViewById(R.id.orders_item_num2);
            holder.mTotla_Rmb = (TextView) convertView.findViewById(R.id.orders_item_total_rmb);
            holder.mTotal = (TextView) convertView.findViewById(R.id.orders_item_total);
            holder.mCharge = (TextView) convertView.findViewById(R.id.orders_item_charge);
            holder.mListView = (NoScrollListView) convertView.findViewById(R.id.orders_item_goods);
            holder.mSoure = convertView.findViewById(R.id.order_item_soure);
            holder.mGetScore = (TextView) convertView.findViewById(R.id.orders_item_get_soure);
            holder.mDiscount = (TextView) convertView.findViewById(R.id.order_detail_discount);
            holder.mDiscountLayout = convertView.findViewById(R.id.order_detail_discount_layout);
            holder.mPromosListView = (NoScrollListView) convertView.findViewById(R.id.listview_promos);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (AppDataCenter.getInstance().isScoreEnable()) {
            holder.mSoure.setVisibility(View.VISIBLE);
        } else {
            holder.mSoure.setVisibility(View.GONE);
        }
        // The shop header, and with it the tap that opens the shop page, is shown only when B2B2C
        // is enabled.
        if (AppDataCenter.getInstance().isB2B2CEnable()) {
            holder.mShopInfo.setVisibility(View.VISIBLE);
        } else {
            holder.mShopInfo.setVisibility(View.GONE);
        }
        holder.mScoreImg.setImageBitmap(ThemeCenter.getInstance().getScoreYellowIcon());
        final ORDER order = list.get(position);
        // The listener is replaced on each bind, so a recycled row opens the shop of the order it
        // now shows. The cast needs mContext to be an Activity. Any other Context throws
        // ClassCastException on tap.
        holder.mShopInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ShopHomeActivity.class);
                intent.putExtra("shop_id", order.shop.id);
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        holder.mLogo.setImageBitmap(ThemeCenter.getInstance().getStoreOrderIcon());
        holder.mLogo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        // The price is turned into a string and parsed back. Values below 0.001, including zero
        // and negatives, hide the discount row. For example, 0.0 hides it and 5 shows the currency
        // sign followed by the formatted 5.
        if ((Double.parseDouble(order.discount_price + "")) < 0.001) {
            holder.mDiscountLayout.setVisibility(View.GONE);
        } else {
            holder.mDiscountLayout.setVisibility(View.VISIBLE);
            holder.mDiscount.setText(mContext.getResources().getString(R.string.RMB_one)+ Utils.formatBalance(String.valueOf(order.discount_price)));
        }
         // skip promotions with a zero price
         ArrayList<ORDER_PROMO> promos= new ArrayList<>();
         // Only the exact strings "0" and "0.00" are dropped, so "0.0" is still listed. A null
         // promos list or a null price throws NullPointerException.
         for (ORDER_PROMO promo:order.promos){
             if (!promo.price.equals("0") && !promo.price.equals("0.00")){
                 promos.add(promo);
             }
         }
        mAdapter= new PromosDetailAdapter(mContext, promos);
        // Type 2 orders are paid in points. The promotions adapter is told so here, and the total
        // below shows the integral value with a points suffix instead of a currency amount.
        if (order.order_type==2){
            mAdapter.setOrederType(2);
        }else {
            mAdapter.setOrederType(0);
        }
        holder.mPromosListView.setAdapter(mAdapter);
        if (order.order_type==2){
            // The currency text is cleared explicitly because a recycled row may still hold the
            // sign from a cash order.
            holder.mTotla_Rmb.setText("");
            holder.mTotal.setText(order.integral+"积分");
        }else {
            holder.mTotla_Rmb.setText(mContext.getResources().getString(R.string.RMB_one));
            holder.mTotal.setText(Utils.formatBalance(order.total+""));
        }
        holder.mShopName.setText(order.shop.name);
        
        // An empty or unparsable shipping price leaves d_price at 0, which shows the
        // no-shipping-fee text. For example, "abc" is caught and shown as free, while "8" shows
        // the currency sign and the formatted 8.
        double d_price = 0;
        if (!TextUtils.isEmpty(order.shipping.price)) {
            try {
                d_price = Double.parseDouble(order.shipping.price);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (d_price > 0){
            holder.mCharge.setText(mContext.getResources().getString(R.string.RMB_one) + Utils.formatBalance(order.shipping.price + ""));
        }else {
            holder.mCharge.setText(mContext.getResources().getString(R.string.no_shipping_fee));
        }
        holder.mGetScore.setText(mContext.getResources().getString(R.string.return_soure) + order.score.score + mContext.getResources().getString(R.string.tiny_amount));
        // Adds up total_amount over all goods, so two lines with quantities 2 and 3 show a count
        // of 5.
        int count = 0;
        for (int i = 0; i < order.goods.size(); i++) {
            count += order.goods.get(i).total_amount;
        }
        holder.mOrderNum.setText(mContext.getResources().getString(R.string.total) + count + mContext.getResources().getString(R.string.a_unit_product) +" "+ mContext.getResources().getString(R.string.a_total_of_three));
        // The goods adapter is created once per row view. On reuse it is repointed at this order's
        // id, goods, mTabType, type and status instead of being rebuilt.
        if (holder.mAdapter == null) {
            // The goods adapter is built on the first bind of this row view and attached to its
            // list, so later binds only update its fields.
            holder.mAdapter = new OrderConfirmDetailItemAdapter(mContext, order.goods, order.id,mTabType,true,order.order_type,order.status);
            holder.mListView.setAdapter(holder.mAdapter);
        } else {
            holder.mAdapter.orderId = order.id;
            holder.mAdapter.list = order.goods;
            holder.mAdapter.mTabType = mTabType;
            holder.mAdapter.order_type = order.order_type;
            holder.mAdapter.order_status = order.status;
            // 实现数据的刷新
            holder.mAdapter.notifyDataSetChanged();
        }
        holder.mSoure.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Required by HttpApiResponse. This adapter sends no requests of its own, so the callback has
     * nothing to handle.
     */
    @Override
    public void OnHttpResponse(HttpApi httpApi) {
    }
    /**
     * Caches a row's child views and its goods adapter in the row's tag, so recycled rows skip
     * findViewById. As a static class it keeps no reference to the outer adapter.
     */
    public static class ViewHolder {
        private TextView mShopName;
        private SimpleDraweeView mLogo;
        private ImageView mMore;
        private ImageView mScoreImg;
        private TextView mCharge;
        private TextView mTotal;
        private TextView mTotla_Rmb;
        private TextView mOrderNum;
        private NoScrollListView mListView;
        private OrderConfirmDetailItemAdapter mAdapter;
        private View mSoure;
        private TextView mGetScore;
        private TextView mDiscount;
        private View mDiscountLayout;
        private View mShopInfo;
        private NoScrollListView mPromosListView;
    }

}
