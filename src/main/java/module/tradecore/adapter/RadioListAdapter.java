package module.tradecore.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.beitaimaoyi.xinlingshou.R;

import foundation.eventbus.EventBus;

import java.util.ArrayList;

/**
 * A list of rows with a radio mark each (AddressSelectAdapter, ShippingAdapter). Tapping a row
 * selects it and posts the event given to the constructor with the row's item.
 */
public abstract class RadioListAdapter<T> extends BaseAdapter {
    public ArrayList<T> list;
    protected LayoutInflater inflater;
    protected Context mContext;
    private int mEvent;
    /**
     * -1 means nothing is selected.
     */
    private int selectedPosition = -1;

    public RadioListAdapter(Context context, ArrayList<T> list, int event) {
        this.mContext = context;
        this.list = list;
        this.mEvent = event;
        inflater = LayoutInflater.from(context);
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

    /**
     * Marks the row's radio and makes a tap on the row select it and post the item.
     */
    protected void bindRadio(View row, ImageView check, final int position, final T item) {
        check.setImageResource(position == selectedPosition ? R.drawable.icon_radio_button : R.drawable.icon_radio_button_no);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectItem(position);
                notifyDataSetChanged();
                Message msg = new Message();
                msg.what = mEvent;
                msg.obj = item;
                EventBus.getDefault().post(msg);
            }
        });
    }

    /**
     * Does not redraw; call notifyDataSetChanged.
     */
    public void setSelectItem(int position) {
        selectedPosition = position;
    }

    public int getSelectItem() {
        return selectedPosition;
    }
}
