/*
 * Shows a number of bill-detail rows set by the int given to the constructor. Each row is inflated
 * from item_bill_detail and its views are cached in a ViewHolder. The binding step sets no text or
 * image, so every row shows the layout exactly as inflated.
 */
package module.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beitaimaoyi.xinlingshou.R;

public class BillDetailAdpter extends BaseAdapter {
    private Context context;
    /**
     * This is a row count, not a data list. getCount returns it directly.
     */
    private int data;

    public BillDetailAdpter(Context context, int data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data;
    }

    @Override
    public Object getItem(int position) {
        // No backing items exist, so every position returns null.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_bill_detail, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // The holder is created or looked up, but none of its views are written here.
        return convertView;
    }

    private class ViewHolder {
        private View rootView;
        private TextView tvMoney;
        private TextView tvHint;
        private TextView tvTime;
        private ImageView ivDefeated;


        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tvMoney = (TextView) rootView.findViewById(R.id.tv_money);
            this.tvHint = (TextView) rootView.findViewById(R.id.tv_hint);
            this.tvTime = (TextView) rootView.findViewById(R.id.tv_time);
            this.ivDefeated = (ImageView) rootView.findViewById(R.id.iv_defeated);
        }


    }
}
