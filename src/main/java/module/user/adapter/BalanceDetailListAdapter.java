/*
 * Shows a list of balance entries, each with a signed amount, an income or expense label, a
 * formatted time and a memo line. getView inflates a row once, applies the theme's colors and
 * sizes to it, and caches its views in a ViewHolder tag. After that, each bind only rewrites the
 * text and the state color.
 */
package module.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;

import foundation.helper.TimeUtil;
import foundation.helper.Utils;

import java.util.ArrayList;

import brarilia.protocol.BALANCE;
import brarilia.protocol.ENUM_BALANCE_STATUS;

public class BalanceDetailListAdapter extends BaseAdapter {

    /**
     * The constructor replaces this initial list with the caller's list, so the adapter shares
     * that list. Any change the caller makes to it shows up after notifyDataSetChanged.
     */
    public ArrayList<BALANCE> list = new ArrayList<>();
    private Context mContext;
    private LayoutInflater inflater;

    public BalanceDetailListAdapter(Context mContext, ArrayList<BALANCE> list) {
        this.mContext = mContext;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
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
        // Positions double as ids, so ids are not stable when entries move.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // Theme styling is the same for every row, so it is applied only when a row is inflated.
        // Recycled rows keep it.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.balance_detail_list_item, null);
            holder.price = (TextView) view.findViewById(R.id.balance_detail_list_view_price);
            holder.state = (TextView) view.findViewById(R.id.balance_detail_list_view_state);
            holder.time = (TextView) view.findViewById(R.id.balance_detail_list_view_time);
            holder.notes = (TextView) view.findViewById(R.id.balance_detail_list_view_remark);
            holder.price.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
            holder.price.setTextSize(ThemeCenter.getInstance().getH1Size());
            holder.state.setTextSize(ThemeCenter.getInstance().getH4Size());
            holder.time.setTextSize(ThemeCenter.getInstance().getH5Size());
            holder.time.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
            holder.notes.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
            holder.notes.setTextSize(ThemeCenter.getInstance().getH4Size());
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        BALANCE balance = list.get(position);
        // The literal text "null" is treated like an empty price. When either applies, the price
        // and state are cleared.
        if (!TextUtils.isEmpty(balance.price) && !balance.price.equals("null")) {
            // Only the IN status counts as income. Every other status value is shown as an expense
            // with a minus sign. For example, price "12.5" with status IN becomes "+" followed by
            // Utils.formatBalance("12.5").
            if (balance.status == ENUM_BALANCE_STATUS.IN.value()) {
                holder.price.setText("+" + Utils.formatBalance(balance.price));
                holder.state.setText(R.string.income);
                // The state color is set in both branches because a recycled row may still carry
                // the other branch's color.
                holder.state.setTextColor(Color.parseColor("#42B62F"));
            } else {
                holder.price.setText("-" + Utils.formatBalance(balance.price));
                holder.state.setText(R.string.expenditure);
                holder.state.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
            }
        } else {
            holder.price.setText("");
            holder.state.setText("");
        }
        // Same empty and "null" guard as the price. When it applies, the time is cleared.
        if (!TextUtils.isEmpty(balance.create_at) && !balance.create_at.equals("null")) {
            holder.time.setText(TimeUtil.formatTime3(balance.create_at));
        } else {
            holder.time.setText("");
        }
        // A null memo is shown as empty text.
        holder.notes.setText(mContext.getResources().getString(R.string.notes) + ":" + (balance.memo == null ? "" : balance.memo));
        return view;
    }

    /**
     * Holds the four text views of one row so that findViewById runs only on inflate.
     */
    public static class ViewHolder {
        public TextView notes;
        public TextView price;
        public TextView state;
        public TextView time;
    }

}
