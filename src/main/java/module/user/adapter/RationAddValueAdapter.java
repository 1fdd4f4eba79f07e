/*
 * Shows one row per RationAddValueUserHoldBean with its expiry date, added amount and remaining
 * amount. A row whose added amount is "0" hides the added amount and its label. A row whose status
 * is "1" hides the state label and uses text_333. Any other status shows the state label and
 * switches all six texts to text_999. Values are bound as the strings they arrive as, with no
 * formatting.
 */
package module.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beitaimaoyi.xinlingshou.R;

import java.util.ArrayList;

import brarilia.protocol.RationAddValueUserHoldBean;

public class RationAddValueAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<RationAddValueUserHoldBean> data;

    public RationAddValueAdapter(Context context, ArrayList<RationAddValueUserHoldBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            // New rows are inflated and their views cached in the tag; recycled rows reuse them,
            // so both branches below set visibility and colors fully.
            convertView = View.inflate(context, R.layout.item_ration_add_value, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        RationAddValueUserHoldBean holdBean = data.get(position);

        //obtain_number 加值数量
        //number 剩余数量
        //status 状态 1正常 其他为到期
        if ("0".equals(holdBean.obtain_number)) {
            //没有加值
            vh.tv_hold_number.setVisibility(View.INVISIBLE);
            vh.hold.setVisibility(View.INVISIBLE);
        } else {
            // Because the literal is on the left of equals, a null obtain_number does not throw
            // and falls into this branch, which shows both views.
            vh.tv_hold_number.setVisibility(View.VISIBLE);
            vh.hold.setVisibility(View.VISIBLE);
        }

        // The texts are written after the visibility choice, so the added amount is set even when
        // it is hidden.
        vh.tv_time.setText(holdBean.expired_date);
        vh.tv_hold_number.setText(holdBean.obtain_number);
        vh.tv_surplus_number.setText(holdBean.number);
        // This uses the same null-tolerant comparison: only "1" gets text_333 and a hidden state
        // label, and any other status, including null, gets text_999 and a visible label.
        if ("1".equals(holdBean.status)) {
            vh.tv_state.setVisibility(View.INVISIBLE);
            vh.tv_time.setTextColor(context.getResources().getColor(R.color.text_333));
            vh.time.setTextColor(context.getResources().getColor(R.color.text_333));
            vh.tv_hold_number.setTextColor(context.getResources().getColor(R.color.text_333));
            vh.number.setTextColor(context.getResources().getColor(R.color.text_333));
            vh.hold.setTextColor(context.getResources().getColor(R.color.text_333));
            vh.tv_surplus_number.setTextColor(context.getResources().getColor(R.color.text_333));
        } else {
            vh.tv_state.setVisibility(View.VISIBLE);
            vh.tv_time.setTextColor(context.getResources().getColor(R.color.text_999));
            vh.time.setTextColor(context.getResources().getColor(R.color.text_999));
            vh.tv_hold_number.setTextColor(context.getResources().getColor(R.color.text_999));
            vh.number.setTextColor(context.getResources().getColor(R.color.text_999));
            vh.hold.setTextColor(context.getResources().getColor(R.color.text_999));
            vh.tv_surplus_number.setTextColor(context.getResources().getColor(R.color.text_999));
        }

        return convertView;
    }

    private class ViewHolder {
        public View rootView;
        TextView tv_state;
        TextView tv_time;
        TextView tv_hold_number;
        TextView tv_surplus_number;
        TextView time;
        TextView number;
        TextView hold;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_state = (TextView) rootView.findViewById(R.id.tv_state);
            this.tv_time = (TextView) rootView.findViewById(R.id.tv_time);
            this.tv_hold_number = (TextView) rootView.findViewById(R.id.tv_hold_number);
            this.tv_surplus_number = (TextView) rootView.findViewById(R.id.tv_surplus_number);
            // This id is read from another library's R class instead of the app's own.
            this.time = (TextView) rootView.findViewById(com.gxz.R.id.time);
            // The label beside the remaining amount is looked up by the id aa.
            this.number = (TextView) rootView.findViewById(R.id.aa);
            this.hold = (TextView) rootView.findViewById(R.id.hold);
        }
    }
}
