/*
 * Shows one row per bonus record, with a status label, an order number, a cash amount, a score, a
 * bonus kind and a time. Rows are inflated once with theme sizes and colours stored through a
 * ViewHolder in the tag, and every getView call rewrites all the text from the BONUS at that
 * position. Status and kind are matched against enum values, and unmatched values fall back to the
 * revoke label and to empty text. Cash and time treat an empty string and the literal text "null"
 * the same way as having no value.
 */
package module.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;

import foundation.helper.TimeUtil;
import foundation.helper.Utils;

import java.util.ArrayList;

import brarilia.protocol.BONUS;
import brarilia.protocol.ENUM_BONUS_STSTUA;
import brarilia.protocol.ENUM_BONUS_TYPE;

public class UserRecommendDetailAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Public, so callers can read or replace the list; getCount, getItem and getView all read it
     * at call time.
     */
    public ArrayList<BONUS> bonuses;

    public UserRecommendDetailAdapter(Context context, ArrayList<BONUS> bonuses) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.bonuses = bonuses;
    }

    @Override
    public int getCount() {
        return this.bonuses.size();
    }

    @Override
    public Object getItem(int position) {
        return this.bonuses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are stable only while the list order stays
        // the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated, its eight text views are looked up once, and the theme sizes and
        // colours are set; recycled rows keep all of this.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.user_recommend_detail_item, null);
            holder.recommendState = (TextView)convertView.findViewById(R.id.user_recommend_detail_type_text);
            holder.orderId = (TextView)convertView.findViewById(R.id.user_recommend_detail_order_id);
            holder.balanceCount = (TextView)convertView.findViewById(R.id.user_recommend_detail_balance_count);
            holder.scoreCount = (TextView)convertView.findViewById(R.id.user_recommend_detail_score_count);
            holder.recommendType = (TextView)convertView.findViewById(R.id.user_recommend_detail_bonus_type);
            holder.recommendTime = (TextView)convertView.findViewById(R.id.user_recommend_detail_time);
            holder.balanceCountTitle = (TextView)convertView.findViewById(R.id.user_recommend_detail_balance_count_title);
            holder.scoreCountTitle = (TextView)convertView.findViewById(R.id.user_recommend_detail_score_count_title);

            holder.orderId.setTextColor(ThemeCenter.getInstance().getTextColor());
            holder.orderId.setTextSize(ThemeCenter.getInstance().getH4Size());
            holder.balanceCount.setTextColor(ThemeCenter.getInstance().getTextColor());
            holder.balanceCount.setTextSize(ThemeCenter.getInstance().getH2Size());
            holder.scoreCount.setTextColor(ThemeCenter.getInstance().getTextColor());
            holder.scoreCount.setTextSize(ThemeCenter.getInstance().getH2Size());
            holder.recommendType.setTextSize(ThemeCenter.getInstance().getH6Size());
            holder.recommendType.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
            holder.recommendTime.setTextSize(ThemeCenter.getInstance().getH6Size());
            holder.recommendTime.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

            holder.balanceCountTitle.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
            holder.balanceCountTitle.setTextSize(ThemeCenter.getInstance().getH5Size());
            holder.scoreCountTitle.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
            holder.scoreCountTitle.setTextSize(ThemeCenter.getInstance().getH5Size());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Everything below runs for new and recycled rows alike, so every field is set on every
        // branch to avoid showing a previous bonus's text.
        BONUS bonus = bonuses.get(position);

        // status is compared with ENUM_BONUS_TYPE values. Only finished bonuses get a fixed
        // colour, and the other statuses use the theme's grey.
        if(bonus.status== ENUM_BONUS_TYPE.FINISH.value()){
            holder.recommendState.setText(R.string.recommend_finish);
            holder.recommendState.setTextColor(Color.parseColor("#42B62F"));
        }else if(bonus.status== ENUM_BONUS_TYPE.CANCEL.value()){
            holder.recommendState.setText(R.string.recommend_cancel);
            holder.recommendState.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        }else if(bonus.status== ENUM_BONUS_TYPE.WAIT.value()){
            holder.recommendState.setText(R.string.recommend_wait);
            holder.recommendState.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        }else{
            holder.recommendState.setText(R.string.recommend_revoke);
            holder.recommendState.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        }
        // Builds the label from the order_id string, a full-width colon and order_sn; for example,
        // an order_sn of 1001 gives the label text, then "：1001".
        holder.orderId.setText(this.context.getResources().getString(R.string.order_id)+"："+bonus.order_sn);
        // Empty cash or the text "null" is shown as the formatted value of "0", so the balance
        // field is never left blank.
        if(!TextUtils.isEmpty(bonus.cash) && !bonus.cash.equals("null")) {
            holder.balanceCount.setText(Utils.formatBalance(bonus.cash));
        }else{
            holder.balanceCount.setText(Utils.formatBalance("0"));
        }
        // Concatenating with an empty string turns the score into its decimal text, for example 20
        // becomes "20".
        holder.scoreCount.setText(""+bonus.score);
        // type is compared with ENUM_BONUS_STSTUA values; any other kind clears the text so that a
        // recycled row drops its old label.
        if(bonus.type==ENUM_BONUS_STSTUA.ORDER.value()){
            holder.recommendType.setText(R.string.order_bonus);
        }else if(bonus.type==ENUM_BONUS_STSTUA.SIGNUP.value()){
            holder.recommendType.setText(R.string.signup_bonus);
        }else{
            holder.recommendType.setText("");
        }
        // An empty time or the text "null" clears the field; otherwise TimeUtil.formatTime2
        // formats the raw string.
        if(!TextUtils.isEmpty(bonus.time)&& !bonus.time.equals("null")) {
            holder.recommendTime.setText(TimeUtil.formatTime2(bonus.time));
        }else{
            holder.recommendTime.setText("");
        }

        return convertView;
    }
    /**
     * Static holder for the eight text views of a row; it is filled only at inflation and read
     * back from the tag on reuse.
     */
    public static class ViewHolder {
        TextView recommendState,orderId,balanceCount,scoreCount,recommendType,recommendTime,balanceCountTitle,scoreCountTitle;
    }
}
