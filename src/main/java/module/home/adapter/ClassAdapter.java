/*
 * Adapts a list of ClassBean items to grid cells showing each item's picture and title. A cell's
 * views are kept in a ViewHolder stored as the view's tag, so recycled cells skip the lookups.
 */
package module.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import module.ImageLoaderUtils;

import brarilia.protocol.ClassBean;

/**
 * Cells of the small-ad grid: picture and title. Taps are handled by CardClassView.
 */
public class ClassAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Held by reference from the caller and must not be null, since getCount reads its size.
     */
    private ArrayList<ClassBean> mList;

    public ClassAdapter(Context context, ArrayList<ClassBean> list) {
        mList = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Theme size and color are applied only when a cell is first inflated. A recycled cell
        // keeps the styling it got then, so a later theme change shows only on new cells.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.card_class_item, parent, false);
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.card_class_item_image);
            holder.title = (TextView) convertView.findViewById(R.id.card_class_item_title);
            holder.title.setTextSize(ThemeCenter.getInstance().getH5Size());
            holder.title.setTextColor(ThemeCenter.getInstance().getTextColor());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Picture and title are set again on every call because a recycled cell still shows the
        // item it held before.
        ClassBean item = mList.get(position);
        ImageLoaderUtils.getInstance().setImage(holder.image, item.img_url);
        holder.title.setText(item.title);
        return convertView;
    }

    public class ViewHolder {
        SimpleDraweeView image;
        TextView title;
    }
}
