/*
 * Adapts a list of ClassBean items to rows that each show the item's img_url picture through
 * ImageLoaderUtils. The adapter keeps the caller's list object itself, so changes the caller makes
 * show after notifyDataSetChanged.
 */
package module.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.beitaimaoyi.xinlingshou.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import module.ImageLoaderUtils;

import brarilia.protocol.ClassBean;

/**
 * Rows of the big-ad list: one wide picture each. Taps are handled by CardBigClassView.
 */
public class BigClassAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Must not be null, since getCount reads its size directly.
     */
    private ArrayList<ClassBean> mList;

    public BigClassAdapter(Context context, ArrayList<ClassBean> list) {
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
        // The position doubles as the id, so ids shift when items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a fresh row is inflated. A recycled row just has its picture replaced, and the
        // image view is looked up on each bind because no holder is cached.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.card_big_class_item, parent, false);
        }
        SimpleDraweeView image = (SimpleDraweeView) convertView.findViewById(R.id.card_big_class_item_image);
        ImageLoaderUtils.getInstance().setImage(image, mList.get(position).img_url);
        return convertView;
    }
}
