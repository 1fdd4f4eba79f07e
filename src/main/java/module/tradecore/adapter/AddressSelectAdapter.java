/*
 * Binds each CONSIGNEE to a cart_address_select_item row showing name, mobile, full address and a
 * default badge, and leaves the radio check and the selection event to RadioListAdapter through
 * bindRadio. fullAddress is static, so other code can format an address the same way.
 */
package module.tradecore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;

import java.util.ArrayList;

import brarilia.protocol.CONSIGNEE;

/**
 * The addresses to deliver to, one radio row each. Tapping a row selects it and posts 10018 with
 * the CONSIGNEE.
 */
public class AddressSelectAdapter extends RadioListAdapter<CONSIGNEE> {

    public AddressSelectAdapter(Context context, ArrayList<CONSIGNEE> list) {
        super(context, list, 10018);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Theme sizes and colours are applied only when a row is inflated, since a recycled row
        // keeps them.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.cart_address_select_item, parent, false);
            holder.mCheck = (ImageView) convertView.findViewById(R.id.address_select_item_check);
            holder.mName = (TextView) convertView.findViewById(R.id.address_select_item_name);
            holder.mMobile = (TextView) convertView.findViewById(R.id.address_select_item_mobile);
            holder.mAddress = (TextView) convertView.findViewById(R.id.address_select_item_address);
            holder.mDefault = (TextView) convertView.findViewById(R.id.address_select_item_default);
            holder.mName.setTextSize(ThemeCenter.getInstance().getH2Size());
            holder.mName.setTextColor(ThemeCenter.getInstance().getTextColor());
            holder.mAddress.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CONSIGNEE consignee = list.get(position);
        holder.mName.setText(consignee.name);
        holder.mMobile.setText(consignee.mobile);
        holder.mAddress.setText(fullAddress(consignee));
        // GONE rather than INVISIBLE, so a non-default row leaves no gap where the badge would be.
        holder.mDefault.setVisibility(consignee.is_default ? View.VISIBLE : View.GONE);
        // The radio state is bound last, with the row, its check image, the position and the item.
        bindRadio(convertView, holder.mCheck, position, consignee);
        return convertView;
    }

    /**
     * The region names, then the street address.
     */
    public static String fullAddress(CONSIGNEE consignee) {
        // Each region name is followed by one space, so regions P, C, D with street S give "P C D
        // S"; an empty region list gives the street alone.
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < consignee.regions.size(); i++) {
            text.append(consignee.regions.get(i).name).append(' ');
        }
        return text.append(consignee.address).toString();
    }

    /**
     * Holds the row's views so a recycled row skips the findViewById lookups.
     */
    static class ViewHolder {
        ImageView mCheck;
        TextView mName, mMobile, mAddress, mDefault;
    }
}
