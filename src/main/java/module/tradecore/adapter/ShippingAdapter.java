/*
 * Lists the shipping vendors of an order as radio rows showing a themed name and a formatted fee,
 * reusing rows through a ViewHolder kept in the row's tag. Selection state and tap handling come
 * from RadioListAdapter through bindRadio, which marks the chosen row and, on a tap, posts event
 * 10069 with the vendor. The list field it reads is the one the parent class holds.
 */
package module.tradecore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;

import foundation.helper.Utils;

import java.util.ArrayList;

import brarilia.protocol.SHIPPING_VENDOR;

/**
 * The shipping vendors of an order with their fee, one radio row each. Tapping a row selects it
 * and posts 10069 with the SHIPPING_VENDOR.
 */
public class ShippingAdapter extends RadioListAdapter<SHIPPING_VENDOR> {

    public ShippingAdapter(Context context, ArrayList<SHIPPING_VENDOR> list) {
        // Fixes the event number so every ShippingAdapter posts its choice as 10069.
        super(context, list, 10069);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.cart_shipping_item, parent, false);
            holder.mCheck = (ImageView) convertView.findViewById(R.id.shipping_item_check);
            holder.mName = (TextView) convertView.findViewById(R.id.shipping_item_name);
            holder.mPrice = (TextView) convertView.findViewById(R.id.shipping_item_price);
            // Theme size and colours are set only when a row is first inflated, because a recycled
            // row keeps them.
            holder.mName.setTextSize(ThemeCenter.getInstance().getH2Size());
            holder.mName.setTextColor(ThemeCenter.getInstance().getTextColor());
            holder.mPrice.setTextColor(ThemeCenter.getInstance().getProminentColor());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SHIPPING_VENDOR vendor = list.get(position);
        holder.mName.setText(vendor.name);
        // The fee is the currency string resource followed by Utils.formatBalance of the vendor's
        // price.
        holder.mPrice.setText(mContext.getString(R.string.RMB_one) + Utils.formatBalance(vendor.price));
        // Called on every getView, not only on inflation, so a recycled row gets the radio mark
        // and click target of its current position rather than the previous one.
        bindRadio(convertView, holder.mCheck, position, vendor);
        return convertView;
    }

    /**
     * Caches the three views of a row so that findViewById runs only once for each inflated row.
     */
    static class ViewHolder {
        ImageView mCheck;
        TextView mName, mPrice;
    }
}
