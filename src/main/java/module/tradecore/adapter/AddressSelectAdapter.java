package module.tradecore.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;

import foundation.eventbus.EventBus;

import java.util.ArrayList;

import brarilia.protocol.CONSIGNEE;

/**
 * The addresses to deliver to, one radio row each. Tapping a row selects it and posts 10018 with
 * the CONSIGNEE.
 */
public class AddressSelectAdapter extends BaseAdapter {
    public ArrayList<CONSIGNEE> list;
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * -1 means nothing is selected.
     */
    private int selectedPosition = -1;

    public AddressSelectAdapter(Context context, ArrayList<CONSIGNEE> list) {
        this.mContext = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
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
        final CONSIGNEE consignee = list.get(position);
        holder.mName.setText(consignee.name);
        holder.mMobile.setText(consignee.mobile);
        holder.mAddress.setText(fullAddress(consignee));
        holder.mDefault.setVisibility(consignee.is_default ? View.VISIBLE : View.GONE);
        holder.mCheck.setImageResource(position == selectedPosition ? R.drawable.icon_radio_button : R.drawable.icon_radio_button_no);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectItem(position);
                notifyDataSetChanged();
                Message msg = new Message();
                msg.what = 10018;
                msg.obj = consignee;
                EventBus.getDefault().post(msg);
            }
        });
        return convertView;
    }

    /**
     * The region names, then the street address.
     */
    public static String fullAddress(CONSIGNEE consignee) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < consignee.regions.size(); i++) {
            text.append(consignee.regions.get(i).name).append(' ');
        }
        return text.append(consignee.address).toString();
    }

    /**
     * Does not redraw; call notifyDataSetChanged.
     */
    public void setSelectItem(int position) {
        selectedPosition = position;
    }

    public int getSelectItem() {
        return selectedPosition;
    }

    static class ViewHolder {
        ImageView mCheck;
        TextView mName, mMobile, mAddress, mDefault;
    }
}
