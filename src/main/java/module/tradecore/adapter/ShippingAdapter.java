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
import foundation.helper.Utils;

import java.util.ArrayList;

import brarilia.protocol.SHIPPING_VENDOR;

/**
 * The shipping vendors of an order with their fee, one radio row each. Tapping a row selects it
 * and posts 10069 with the SHIPPING_VENDOR.
 */
public class ShippingAdapter extends BaseAdapter {
    public ArrayList<SHIPPING_VENDOR> list;
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * -1 means nothing is selected.
     */
    private int selectedPosition = -1;

    public ShippingAdapter(Context context, ArrayList<SHIPPING_VENDOR> list) {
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
            convertView = inflater.inflate(R.layout.cart_shipping_item, parent, false);
            holder.mCheck = (ImageView) convertView.findViewById(R.id.shipping_item_check);
            holder.mName = (TextView) convertView.findViewById(R.id.shipping_item_name);
            holder.mPrice = (TextView) convertView.findViewById(R.id.shipping_item_price);
            holder.mName.setTextSize(ThemeCenter.getInstance().getH2Size());
            holder.mName.setTextColor(ThemeCenter.getInstance().getTextColor());
            holder.mPrice.setTextColor(ThemeCenter.getInstance().getProminentColor());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SHIPPING_VENDOR vendor = list.get(position);
        holder.mName.setText(vendor.name);
        holder.mPrice.setText(mContext.getString(R.string.RMB_one) + Utils.formatBalance(vendor.price));
        holder.mCheck.setImageResource(position == selectedPosition ? R.drawable.icon_radio_button : R.drawable.icon_radio_button_no);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectItem(position);
                notifyDataSetChanged();
                Message msg = new Message();
                msg.what = 10069;
                msg.obj = vendor;
                EventBus.getDefault().post(msg);
            }
        });
        return convertView;
    }

    /**
     * Does not redraw; call notifyDataSetChanged.
     */
    public void setSelectItem(int position) {
        selectedPosition = position;
    }

    static class ViewHolder {
        ImageView mCheck;
        TextView mName, mPrice;
    }
}
