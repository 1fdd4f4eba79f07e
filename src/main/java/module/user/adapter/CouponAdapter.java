/*
 * Renders a list of COUPON objects as rows showing name, validity range, spending threshold, id,
 * attached info cells and a look chosen by status. When built with the check flag, tapping a row
 * stores its position as selected, redraws the list so only that row shows the select mark, and
 * posts an EventBus Message carrying the coupon. setCoupon lets a caller preselect a coupon by
 * matching ids. The list field is public and read directly by getCount, getItem and getView, so a
 * caller that changes it must call notifyDataSetChanged before the list redraws.
 */
package module.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beitaimaoyi.xinlingshou.R;

import foundation.eventbus.EventBus;
import foundation.helper.TimeUtil;

import java.util.ArrayList;

import module.user.view.CouponInfoCell;

import brarilia.protocol.COUPON;
import brarilia.protocol.ENUM_COUPON_STATUS;

public class CouponAdapter extends BaseAdapter{
    private Context mContext;
    public ArrayList<COUPON> list;
    private LayoutInflater inflater;
    /**
     * Index of the chosen row; -1 matches no position, so a new adapter shows no select mark until
     * setSelectItem or setCoupon runs.
     */
    private int selectedPosition = -1;
    /**
     * Set only by the three-argument constructor; while false this adapter attaches no click
     * listener, so taps select nothing and post nothing.
     */
    private boolean isCheck;

    public CouponAdapter(Context context ,ArrayList<COUPON> list){
        mContext = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }
    public CouponAdapter(Context context ,ArrayList<COUPON> list,boolean isCheck){
        mContext = context;
        this.list = list;
        this.isCheck = isCheck;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Child views are inflated and looked up only for a new row; a recycled row reuses the
        // holder stored in its tag, which is why every field below is set again on each call.
        if(view == null){
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.coupon_item, null);
            holder.mItemLayout = (LinearLayout)view.findViewById(R.id.item_layout);
            holder.mItemHead = (ImageView)view.findViewById(R.id.item_head);
            holder.mItemTitle = (TextView)view.findViewById(R.id.item_title);
            holder.mItemCondition = (TextView)view.findViewById(R.id.item_condition);
            holder.mItemStatus = (TextView)view.findViewById(R.id.item_status);
            holder.mItemTime = (TextView)view.findViewById(R.id.item_time);
            holder.mItemId = (TextView)view.findViewById(R.id.item_id);
            holder.mItemSelect = (ImageView)view.findViewById(R.id.item_select);
            holder.mItemInfo = (LinearLayout)view.findViewById(R.id.infos);
            view.setTag(holder);
        }else{
            holder = (ViewHolder)view.getTag();
        }
        if(isCheck){
            holder.mItemSelect.setVisibility(View.VISIBLE);
        }else {
            holder.mItemSelect.setVisibility(View.INVISIBLE);
        }
        // This check decides the final visibility of the select mark: only the row whose index
        // equals selectedPosition shows it.
        if(selectedPosition == position){
            holder.mItemSelect.setVisibility(View.VISIBLE);
        }else {
            holder.mItemSelect.setVisibility(View.INVISIBLE);
        }

        final COUPON coupon = list.get(position);
        if(coupon.infos.size()>0){
            holder.mItemInfo.setVisibility(View.VISIBLE);
            // A recycled row still holds the cells of the coupon it showed before, so they are
            // removed first; a row reused for a coupon with two infos ends with exactly two cells.
            if(holder.mItemInfo.getChildCount() > 0){
                holder.mItemInfo.removeAllViews();
            }
            for(int i = 0;i < coupon.infos.size();i++){
                // one cell per info, a view can only have one parent
                CouponInfoCell mCouponInfoCell = (CouponInfoCell)LayoutInflater.from(mContext).inflate(R.layout.conpon_info_cell,null);
                mCouponInfoCell.bindData(coupon.infos.get(i));
                holder.mItemInfo.addView(mCouponInfoCell);
            }
        }else{
            holder.mItemInfo.setVisibility(View.GONE);
        }
        holder.mItemTitle.setText(coupon.name);
        // Validity is shown as start~end, with each timestamp formatted by
        // TimeUtil.getDateToString.
        holder.mItemTime.setText(TimeUtil.getDateToString(coupon.start_at)+"~"+
                TimeUtil.getDateToString(coupon.end_at));
        // The threshold text is built as a prefix resource string, then the condition value, then
        // a suffix resource string.
        holder.mItemCondition.setText(mContext.getResources().getString(R.string.full_money)+
                coupon.condition+mContext.getResources().getString(R.string.can_use));
        holder.mItemId.setText(coupon.id);
        // Status picks the title color, the status label and the head image: available coupons
        // hide the label and use ticket_bg, while used and expired coupons show their own label
        // and use ticket_bg_gray.
        if(coupon.status == ENUM_COUPON_STATUS.AVAILABLE.value()){
            holder.mItemTitle.setTextColor(Color.parseColor("#FF5959"));
            holder.mItemStatus.setVisibility(View.INVISIBLE);
            holder.mItemHead.setImageResource(R.drawable.ticket_bg);
        }else if(coupon.status == ENUM_COUPON_STATUS.USED.value()){
            holder.mItemTitle.setTextColor(Color.parseColor("#AEAEAE"));
            holder.mItemStatus.setVisibility(View.VISIBLE);
            holder.mItemStatus.setText(R.string.already_used);
            holder.mItemHead.setImageResource(R.drawable.ticket_bg_gray);
        }else if(coupon.status == ENUM_COUPON_STATUS.EXPIRED.value()){
            holder.mItemTitle.setTextColor(Color.parseColor("#AEAEAE"));
            holder.mItemStatus.setText(R.string.expired);
            holder.mItemStatus.setVisibility(View.VISIBLE);
            holder.mItemHead.setImageResource(R.drawable.ticket_bg_gray);
        }

        // position and coupon are final so the listener acts on the values of this bind, not on
        // whatever row the view shows later.
        if(isCheck){
            holder.mItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is stored before notifyDataSetChanged so that the redraw moves
                    // the mark to the tapped row; the Message then carries what 10078 and the
                    // coupon as obj.
                    setSelectItem(position);
                    notifyDataSetChanged();
                    // tell listeners which coupon was picked
                    Message msg = new Message();
                    msg.what = 10078;
                    msg.obj = coupon;
                    EventBus.getDefault().post(msg);
                }
            });
        }
        return view;
    }

    /**
     * Caches a row's child views so that findViewById runs only once per inflated row.
     */
    public static class ViewHolder{
        LinearLayout mItemLayout;
        ImageView mItemHead;
        TextView mItemTitle;
        TextView mItemCondition;
        TextView mItemStatus;
        TextView mItemTime;
        TextView mItemId;
        ImageView mItemSelect;
        LinearLayout mItemInfo;
    }
    public void setSelectItem(int position){
        selectedPosition = position;
    }

    /**
     * Checks every entry and selects the one whose id equals gift.id. If several match, the last
     * one wins; if none match, the selection stays as it was. gift.id must be non-null or equals
     * throws.
     */
    public void setCoupon(COUPON gift){
        for(int i = 0; i < list.size(); i++){
            if(gift.id.equals(list.get(i).id)){
                this.setSelectItem(i);
                this.notifyDataSetChanged();
            }
        }
    }
}
