/*
 * Shows cash gifts (vouchers) with a name, a value, a validity range and a condition line, styled
 * by status. The three-argument constructor turns on check mode. In check mode a radio icon is
 * shown, and tapping a row selects it, redraws the list and posts the chosen gift as Message 10070
 * on the EventBus. selectedPosition is the single piece of selection state. setSelectItem,
 * setCashGift and the click handler all write to it, and getView reads it to choose each row's
 * icon.
 */
package module.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beitaimaoyi.xinlingshou.R;

import foundation.eventbus.EventBus;
import foundation.helper.TimeUtil;

import java.util.ArrayList;

import brarilia.protocol.CASHGIFT;
import brarilia.protocol.ENUM_CASHGIFT_STATUS;

public class CashGiftsAdapter extends BaseAdapter {
    /**
     * This is the caller's list, shared by reference, and it is public. getCount and getView read
     * it on every call.
     */
    public ArrayList<CASHGIFT> list;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * The two-argument constructor leaves this false, which turns off the radio icon and the row
     * click.
     */
    private boolean isCheck;
    /**
     * -1 means nothing is selected. No row position can equal it, so every row shows the unchecked
     * icon.
     */
    private int selectedPosition = -1;

    public CashGiftsAdapter(Context mContext, ArrayList<CASHGIFT> list) {
        this.mContext = mContext;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
    }

    public CashGiftsAdapter(Context mContext, ArrayList<CASHGIFT> list, boolean check) {
        this.mContext = mContext;
        this.list = list;
        isCheck = check;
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
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.cashgift_item, null);
            holder.mTitle = (TextView) view.findViewById(R.id.cashgift_item_title);
            holder.mCondition = (TextView) view.findViewById(R.id.cashgift_item_condition);
            holder.mStatus = (TextView) view.findViewById(R.id.cashgift_item_status);
            holder.mUser = (TextView) view.findViewById(R.id.cashgift_item_user);
            holder.mUseTime = (TextView) view.findViewById(R.id.cashgift_item_time);
            holder.mNum = (TextView) view.findViewById(R.id.cashgift_item_money);
            holder.mMark = (TextView) view.findViewById(R.id.cashgift_item_mark1);
            holder.mSelect = (ImageView) view.findViewById(R.id.cashgift_item_select);
            holder.mLayout = view.findViewById(R.id.cashgift_item_layout);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The icon is only ever made visible here. When check mode is off, its visibility is left
        // to the layout.
        if (isCheck) {
            holder.mSelect.setVisibility(View.VISIBLE);
        }
        // The icon is set on every bind, because recycled rows may carry another row's checked
        // state.
        if (selectedPosition == position) {
            holder.mSelect.setImageResource(R.drawable.icon_radio_button);
        } else {
            holder.mSelect.setImageResource(R.drawable.icon_radio_button_no);
        }

        final CASHGIFT cashgift = list.get(position);
        holder.mTitle.setText(cashgift.name);
        holder.mNum.setText(cashgift.value + "");
        // effective and expires must be numeric strings, since Long.parseLong throws on anything
        // else. The text is the expiry label, then the start date, "~" and the end date.
        holder.mUseTime.setText(mContext.getResources().getString(R.string.expiry_date) + TimeUtil.getDateToString(Long.parseLong(cashgift.effective)) + "~" + TimeUtil.getDateToString(Long.parseLong(cashgift.expires)));
        // AVAILABLE renders the condition through Html so that the threshold amount appears in its
        // own color. USED and EXPIRED render plain grey text and a red status label. A status
        // matching none of the three leaves a recycled row's earlier styles in place.
        if (cashgift.status == ENUM_CASHGIFT_STATUS.AVAILABLE.value()) {
            holder.mNum.setTextColor(mContext.getResources().getColor(R.color.goods_price));
            holder.mMark.setTextColor(mContext.getResources().getColor(R.color.goods_price));
            holder.mCondition.setText(Html.fromHtml(mContext.getResources().getString(R.string.full_money) + "<font color='#E87058'>" + cashgift.condition + "</font>" + mContext.getResources().getString(R.string.can_use)));
            holder.mCondition.setTextColor(mContext.getResources().getColor(R.color.text_666));
            holder.mStatus.setText("");
            holder.mUser.setTextColor(mContext.getResources().getColor(R.color.text_999));
            holder.mUseTime.setTextColor(mContext.getResources().getColor(R.color.text_999));
            holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.goods_price));
        } else if (cashgift.status == ENUM_CASHGIFT_STATUS.USED.value()) {
            holder.mNum.setTextColor(Color.parseColor("#AEAEAE"));
            holder.mMark.setTextColor(Color.parseColor("#AEAEAE"));
            holder.mCondition.setText(mContext.getResources().getString(R.string.full_money) + cashgift.condition + mContext.getResources().getString(R.string.can_use));
            holder.mCondition.setTextColor(Color.parseColor("#AEAEAE"));
            holder.mUser.setTextColor(mContext.getResources().getColor(R.color.text_999));
            holder.mUseTime.setTextColor(mContext.getResources().getColor(R.color.text_999));
            holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.text_666));
            holder.mStatus.setTextColor(Color.parseColor("#F3424C"));
            holder.mStatus.setText(R.string.already_used);
        } else if (cashgift.status == ENUM_CASHGIFT_STATUS.EXPIRED.value()) {
            holder.mNum.setTextColor(Color.parseColor("#AEAEAE"));
            holder.mMark.setTextColor(Color.parseColor("#AEAEAE"));
            holder.mCondition.setText(mContext.getResources().getString(R.string.full_money) + cashgift.condition + mContext.getResources().getString(R.string.can_use));
            holder.mCondition.setTextColor(Color.parseColor("#AEAEAE"));
            holder.mUser.setTextColor(mContext.getResources().getColor(R.color.text_999));
            holder.mUseTime.setTextColor(mContext.getResources().getColor(R.color.text_999));
            holder.mTitle.setTextColor(mContext.getResources().getColor(R.color.text_666));
            holder.mStatus.setText(R.string.expired);
            holder.mStatus.setTextColor(Color.parseColor("#F3424C"));
        }
        if (isCheck) {
            // A click listener is attached only in check mode. It captures the final position and
            // cashgift of this bind.
            holder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Marking the row and then redrawing the whole list removes the check from the
                    // previously selected row.
                    setSelectItem(position);
                    notifyDataSetChanged();
                    // broadcast the chosen cash gift
                    Message message = new Message();
                    // Subscribers receive the CASHGIFT object itself in obj.
                    message.what = 10070;
                    message.obj = cashgift;
                    EventBus.getDefault().post(message);
                }
            });
        }
        return view;
    }

    /**
     * Only the index is stored here. The caller must call notifyDataSetChanged for the icons to
     * update.
     */
    public void setSelectItem(int position) {
        selectedPosition = position;
    }

    public int getSelectItem() {
        return selectedPosition;
    }

    /**
     * Rows are matched by id, and the list is redrawn on each match. If nothing matches, the
     * selection stays unchanged. With duplicate ids the last match wins. The passed gift's id must
     * be non-null, because equals is called on it.
     */
    public void setCashGift(CASHGIFT cashgift) {
        for (int i = 0; i < list.size(); i++) {
            if (cashgift.id.equals(list.get(i).id)) {
                setSelectItem(i);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * mBg is declared but never assigned in getView.
     */
    public static class ViewHolder {

        private TextView mTitle, mCondition, mStatus, mUser, mNum, mUseTime, mMark;
        private View mBg, mLayout;
        private ImageView mSelect;

    }

}
