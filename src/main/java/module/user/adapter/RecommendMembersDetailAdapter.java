/*
 * Displays a table of RULE entries, one row per rule with its rank, recommend amount, score
 * percentage and price percentage, and stripes the rows by position. The list field is public and
 * read on every call, so a caller that changes it needs notifyDataSetChanged to refresh the table.
 */
package module.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;

import java.util.ArrayList;

import brarilia.protocol.RULE;

public class RecommendMembersDetailAdapter extends BaseAdapter{
    public ArrayList<RULE> list;
    private Context mContext;
    private LayoutInflater layoutInflater;
    public RecommendMembersDetailAdapter(Context context,ArrayList<RULE> list){
        this.list = list;
        this.mContext = context;
        this.layoutInflater= LayoutInflater.from(mContext);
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null){
            holder = new ViewHolder();
            view = layoutInflater.inflate(R.layout.recommend_members_detail_item,null);
            holder.mItem = view.findViewById(R.id.members_detail_item);
            holder.mGradle = (TextView) view.findViewById(R.id.members_detail_gradle);
            holder.mCount = (TextView) view.findViewById(R.id.members_detail_count);
            holder.mScore = (TextView) view.findViewById(R.id.members_detail_score);
            holder.mCash = (TextView) view.findViewById(R.id.members_detail_cash);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }
        RULE rule = list.get(position);
        // Rows at even positions, including 0, get the theme's white color, and odd rows get a
        // fixed color; position 3 gets the fixed color and position 4 gets white. Setting the
        // color on every bind stops a recycled row from keeping another row's stripe.
        if (position == 0){
            holder.mItem.setBackgroundColor(ThemeCenter.getInstance().getWhiteColor());
        }else {
            if (position % 2 == 0){
                holder.mItem.setBackgroundColor(ThemeCenter.getInstance().getWhiteColor());
            }else {
                holder.mItem.setBackgroundColor(Color.parseColor("#F1FAFF"));
            }
        }

        // Appending an empty string turns the value into text before setText, so a numeric value
        // is shown as its digits and not taken as a resource id.
        holder.mGradle.setText(rule.rank+"");
        holder.mCount.setText(rule.recommend_amount+"");
        holder.mScore.setText(rule.score_percentage);
        holder.mCash.setText(rule.price_percentage);
        return view;
    }
    /**
     * Holds a row's views; mItem is kept as a plain View because only its background is changed.
     */
    public static class ViewHolder{
        public View mItem;
        public TextView mGradle;
        public TextView mCount;
        public TextView mScore;
        public TextView mCash;
    }
}
