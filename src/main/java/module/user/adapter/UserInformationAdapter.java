/*
 * Backs a list of user-centre menu entries, where each row shows the entry's bitmap and title and
 * a tap opens the screen matched to the entry's type string. The types useing_help and news_center
 * open at once. Every other type first asks SESSION whether a user is logged in, and if not it
 * opens the login screen instead. Rows are inflated once and then recycled through a ViewHolder
 * kept in the view's tag, so theme styling is set only at inflation, while the content and the
 * click listener are rebound on every getView call.
 */
package module.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;

import java.util.ArrayList;

import module.home.activity.ArticleActivity;
import module.message.activity.MessageCenterActivity;
import module.tradecore.activity.AddressActivity;
import module.tradecore.activity.ScoreActivity;
import module.user.activity.CashgiftActivity;
import module.user.activity.CollectedActivity;
import module.user.activity.CouponActivity;
import module.user.activity.MoneyManagerActivity;
import module.user.activity.PickingGoodsListActivity;
import module.user.activity.RationHoldListActivity;
import module.user.activity.RefundGoodsListActivity;
import module.user.activity.TransferDetailListActivity;
import module.user.activity.UserLoginActivity;
import module.user.activity.UserRecommendActivity;

import brarilia.SESSION;
import brarilia.protocol.USER_INFORMATION;

public class UserInformationAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final Context mContext;
    /**
     * Held by reference as passed in; getCount and getView read it on each call, so its current
     * size and contents decide what the list shows.
     */
    private final ArrayList<USER_INFORMATION> mUserInformations;

    /**
     * The context must be an Activity, because every tap handler casts it to set the transition
     * animation. items must be non-null, because getCount calls size on it.
     */
    public UserInformationAdapter(Context context, ArrayList<USER_INFORMATION> items) {
        this.mContext = context;
        this.mUserInformations = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mUserInformations.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are bound in getView straight from mUserInformations, so no item object or id is
        // exposed through these two methods.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // image and title views are looked up once and stored in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.user_information_item,
                    null);
            holder.icon = (ImageView) convertView.findViewById(R.id.user_information_item_image);
            holder.title = (TextView) convertView.findViewById(R.id.user_information_item_text);
            // Theme size and colour are applied only when the row is inflated; recycled rows keep
            // them, so the bind steps below do not repeat them.
            holder.title.setTextSize(ThemeCenter.getInstance().getH4Size());
            holder.title.setTextColor(ThemeCenter.getInstance().getTextColor());
            convertView.setTag(holder);
        } else {
            // A recycled row reuses the holder stored at inflation, which skips the findViewById
            // lookups.
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so that the click listener below captures the entry for this position rather than
        // reading the list again when tapped.
        final USER_INFORMATION userInformation = mUserInformations.get(position);
        holder.icon.setImageBitmap(userInformation.image);
        holder.title.setText(userInformation.title);
        // The listener is set again on every bind because a recycled row may have shown another
        // entry; if it were set only at inflation, a tap would open the screen of whichever entry
        // first used the row.
        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // type must be non-null, since equals is called on it. These two types are checked
                // before the login test, so a user who is not logged in can still open them.
                if(userInformation.type.equals("useing_help")){
                    Intent intent = new Intent(mContext,ArticleActivity.class);
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }else if(userInformation.type.equals("news_center")){
                    Intent intent = new Intent(mContext,MessageCenterActivity.class);
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }else {
                    // all other entries require a logged-in user
                    if (!SESSION.getInstance().getIsLogin()) {
                        // Not logged in: opens the login screen with the bottom slide animation
                        // and returns, so the entry's own screen is never started on this tap.
                        Intent intent = new Intent(mContext, UserLoginActivity.class);
                        mContext.startActivity(intent);
                        ((Activity) mContext).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                        return;
                    }
                    // A switch on a String compares with equals, so matching is case-sensitive.
                    // After a passed login check, a type with no case here does nothing on tap.
                    switch (userInformation.type) {
                        case "my_collect":
                            Intent intent = new Intent(mContext, CollectedActivity.class);
                            mContext.startActivity(intent);
                            ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            break;
                        case "address_manager":
                            Intent intent0 = new Intent(mContext, AddressActivity.class);
                            mContext.startActivity(intent0);
                            ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            break;
                        case "my_score":
                            // my_score slides in from the bottom like the login screen, while the
                            // other cases here use the right slide animation.
                            Intent intent1 = new Intent(mContext, ScoreActivity.class);
                            mContext.startActivity(intent1);
                            ((Activity) mContext).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                            break;
                        case "my_cashgift":
                            Intent intent2 = new Intent(mContext, CashgiftActivity.class);
                            mContext.startActivity(intent2);
                            ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            break;
                        case "my_coupon":
                            Intent intent3 = new Intent(mContext, CouponActivity.class);
                            mContext.startActivity(intent3);
                            ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            break;
                        case "my_recommend":
                            Intent intent6 = new Intent(mContext, UserRecommendActivity.class);
                            mContext.startActivity(intent6);
                            ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            break;
                        case "my_balance":
                            Intent intent7 = new Intent(mContext, MoneyManagerActivity.class);
                            mContext.startActivity(intent7);
                            ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            break;
                        case "my_hold":
                            Intent intent16 = new Intent(mContext, RationHoldListActivity.class);
                            mContext.startActivity(intent16);
                            ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            break;
                        case "transfer_list":
                            Intent intent5 = new Intent(mContext, TransferDetailListActivity.class);
                            mContext.startActivity(intent5);
                            ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            break;
                        case "refund_list":
                            Intent intent15 = new Intent(mContext, RefundGoodsListActivity.class);
                            mContext.startActivity(intent15);
                            ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            break;
                        case "picking_list":
                            Intent intent8 = new Intent(mContext, PickingGoodsListActivity.class);
                            mContext.startActivity(intent8);
                            ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            break;
                    }
                }
            }
        });

        // The same row is returned whether it was new or recycled, and its listener is now bound
        // to this position's entry.
        return convertView;
    }

    /**
     * Caches the row's title and image views so that a recycled row skips findViewById; its fields
     * are filled only when a row is inflated.
     */
    public class ViewHolder {
        TextView title;
        ImageView icon;
    }
}
