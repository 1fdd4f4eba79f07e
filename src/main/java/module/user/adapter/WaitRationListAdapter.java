/*
 * Binds a list of WaitRationListBean items to rows inflated from item_wait_ration, and keeps each
 * row's views in a ViewHolder stored as the row's tag. getView fills a row with the item's first
 * photo, its goods name and a state label. Status "0" hides both number fields and shows a grey
 * not-started label. Any other status shows period_info.max_number and the in-progress label. The
 * list given to the constructor is stored, not copied, so the count and the rows follow that
 * list's contents each time the list view asks again.
 */
package module.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beitaimaoyi.xinlingshou.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import module.ImageLoaderUtils;

import brarilia.protocol.WaitRationListBean;

public class WaitRationListAdapter extends BaseAdapter {

    /**
     * Stored as given; getCount and getView read it on every call, so changes to the caller's list
     * appear on the next refresh.
     */
    private ArrayList<WaitRationListBean> data;
    private Context context;

    public WaitRationListAdapter(Context context, ArrayList<WaitRationListBean> data) {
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
        // The position doubles as the id, so ids stay tied to a record only while the list order
        // is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // A new row gets its ViewHolder built once and saved as its tag. A recycled row reuses
        // that tag, so every row coming back here must have been inflated by this branch.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_wait_ration, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        WaitRationListBean waitRationListBean = data.get(position);

        // Only the first photo is used. With no photos the image is cleared, so a recycled row
        // does not keep the image it last showed.
        if (waitRationListBean.goods_info.default_photo.size() != 0) {
            ImageLoaderUtils.getInstance().setImage(viewHolder.iv_image, waitRationListBean.goods_info.default_photo.get(0).large);
        } else {
            ImageLoaderUtils.getInstance().setImage(viewHolder.iv_image, null);
        }
        viewHolder.tv_name.setText(waitRationListBean.goods_info.goods_name);

        // Only the exact string "0" counts as not started; a null status or any other value takes
        // the in-progress branch.
        if ("0".equals(waitRationListBean.status)) {
            //未开始
            viewHolder.tv_number.setVisibility(View.GONE);
            viewHolder.tv_title_number.setVisibility(View.GONE);
            viewHolder.tv_state.setText("寄存未开始");
            viewHolder.tv_state.setTextColor(context.getResources().getColor(R.color.text_999));
        } else {
            //进行中
            viewHolder.tv_number.setVisibility(View.VISIBLE);
            viewHolder.tv_title_number.setVisibility(View.VISIBLE);
            viewHolder.tv_number.setText(waitRationListBean.period_info.max_number);
            viewHolder.tv_state.setText("寄存进行中");
            viewHolder.tv_state.setTextColor(context.getResources().getColor(R.color.text_title));
        }

        return convertView;
    }

    /**
     * Looks up the row's views once per inflated row, so a rebind avoids repeated findViewById
     * calls.
     */
    public class ViewHolder {

        public View rootView;

        SimpleDraweeView iv_image;
        TextView tv_name;
        TextView tv_number;
        TextView tv_title_number;

        TextView tv_state;//未开始、进行中

        public ViewHolder(View rootView) {

            this.rootView = rootView;
            this.iv_image = (SimpleDraweeView) rootView.findViewById(R.id.iv_image);

            this.tv_name = (TextView) rootView.findViewById(R.id.tv_name);

            this.tv_number = (TextView) rootView.findViewById(R.id.tv_number);
            this.tv_title_number = (TextView) rootView.findViewById(R.id.tv_title_number);

            this.tv_state = (TextView) rootView.findViewById(R.id.tv_state);

        }

    }

}
