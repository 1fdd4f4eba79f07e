package uikit.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over dataList: a subclass makes a row view (createCellView), a holder for its
 * views (createCellHolder) and fills it for a position (bindData, which may return null to keep the
 * row view).
 */
public abstract class ElephantBaseAdapter extends BaseAdapter {

    protected LayoutInflater mInflater;
    protected List dataList;

    public ElephantBaseAdapter(Context context, List dataList) {
        this.mInflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View cellView, ViewGroup parent) {
        ElephantCellHolder holder;
        if (cellView == null) {
            cellView = createCellView();
            holder = createCellHolder(cellView);
            if (holder != null) {
                cellView.setTag(holder);
            }
        } else {
            holder = (ElephantCellHolder) cellView.getTag();
        }
        if (holder != null) {
            holder.position = position;
        }
        View view = bindData(position, cellView, parent, holder);
        return view != null ? view : cellView;
    }

    public abstract View createCellView();

    protected abstract ElephantCellHolder createCellHolder(View cellView);

    protected abstract View bindData(int position, View cellView, ViewGroup parent, ElephantCellHolder h);

    /**
     * The views of one row; position is the row it shows now.
     */
    public static class ElephantCellHolder {
        public int position;
    }
}
