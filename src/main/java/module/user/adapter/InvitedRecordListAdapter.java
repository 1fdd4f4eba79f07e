package module.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beitaimaoyi.xinlingshou.R;

import java.util.ArrayList;

import brarilia.protocol.InvitedRecordListRespone;

/**
 * 邀请记录：每行显示被邀请的好友和注册时间
 */
public class InvitedRecordListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<InvitedRecordListRespone.RecordListBean> data;

    public InvitedRecordListAdapter(Context context, ArrayList<InvitedRecordListRespone.RecordListBean> data) {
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
            convertView = View.inflate(context, R.layout.item_invited_record, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        InvitedRecordListRespone.RecordListBean bean = data.get(position);
        vh.tvName.setText(bean.user_name);
        vh.tvValue.setText(bean.reg_time);
        return convertView;
    }

    private class ViewHolder {
        private TextView tvName;
        private TextView tvValue;

        public ViewHolder(View rootView) {
            this.tvName = (TextView) rootView.findViewById(R.id.tv_name);
            this.tvValue = (TextView) rootView.findViewById(R.id.tv_value);
        }
    }
}
