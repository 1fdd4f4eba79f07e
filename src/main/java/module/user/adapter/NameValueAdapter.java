/*
 * Turns a list of beans into two-column rows for a ListView. Subclasses choose the text for each
 * column through getName and getValue. getView reuses row views and keeps their text views in a
 * holder stored as the row's tag.
 */
package module.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beitaimaoyi.xinlingshou.R;

import java.util.ArrayList;

/**
 * The rows of the invitation lists (item_invited_record): a name on the left, a value on the right.
 */
public abstract class NameValueAdapter<T> extends BaseAdapter {
    private Context context;
    private ArrayList<T> data;

    public NameValueAdapter(Context context, ArrayList<T> data) {
        this.context = context;
        // The caller's list is stored, not copied, so rows the caller adds appear after
        // notifyDataSetChanged.
        this.data = data;
    }

    protected abstract String getName(T bean);

    protected abstract String getValue(T bean);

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
        // Row ids are just positions, so an id changes whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A row is inflated only when the ListView has no recycled view to offer; a recycled view
        // already carries its holder as its tag, which saves the findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_invited_record, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        T bean = data.get(position);
        vh.tvName.setText(getName(bean));
        vh.tvValue.setText(getValue(bean));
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
