/*
 * Backs a text-only list of user-centre menu entries. Each row shows the entry's title, and a tap
 * opens the screen matched to the entry's type string. The types useing_help and news_center open
 * at once. Every other type needs SESSION to report a logged-in user, and if there is none the
 * login screen opens instead. Compared with UserInformationAdapter, the rows have no image and the
 * tap handler also routes friend_list, invite_list, brokerage_list and shop_order. Rows are
 * recycled through a ViewHolder stored in the view's tag, so styling happens once per inflation
 * and binding happens on every getView.
 */
package module.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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
import module.user.activity.InvitedFriendActivity;
import module.user.activity.InvitedRecordActivity;
import module.user.activity.InvitedRecordMoneyActivity;
import module.user.activity.MoneyManagerActivity;
import module.user.activity.PickingGoodsListActivity;
import module.user.activity.RationHoldListActivity;
import module.user.activity.RefundGoodsListActivity;
import module.user.activity.ShopOrderActivity;
import module.user.activity.TransferDetailListActivity;
import module.user.activity.UserLoginActivity;
import module.user.activity.UserRecommendActivity;

import brarilia.SESSION;
import brarilia.protocol.USER_INFORMATION;

/**
 * Every screen is opened by casting mContext to Activity for the transition animation, so the
 * adapter must be built with an Activity context or the first tap throws ClassCastException.
 */
public class UserInformationListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final Context mContext;
    /**
     * Kept by reference, not copied; getCount and getView read it on each call, so changes made to
     * the list are seen on the next layout pass.
     */
    private final ArrayList<USER_INFORMATION> mUserInformations;

    /**
     * items must be non-null, because getCount calls size on it. The inflater comes from the same
     * context that later starts the activities.
     */
    public UserInformationListAdapter(Context context, ArrayList<USER_INFORMATION> items) {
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
        // No item object or id is returned; getView reads mUserInformations directly by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // With no recycled row, the list item layout is inflated and its single title view is
        // found once and kept in the holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.user_information_list_item,
                    null);
            holder.title = (TextView) convertView.findViewById(R.id.user_information_item_text);
            // Styling is set only for a new row; recycled rows already carry the theme size and
            // text colour, so only the title text changes below.
            holder.title.setTextSize(ThemeCenter.getInstance().getH4Size());
            holder.title.setTextColor(ThemeCenter.getInstance().getTextColor());
            convertView.setTag(holder);
        } else {
            // A recycled row brings back the holder stored at inflation, so no view lookup is
            // needed.
            holder = (ViewHolder) convertView.getTag();
        }
        // Captured as final by the click listener, which ties each tap to the entry shown at this
        // position when the row was last bound.
        final USER_INFORMATION userInformation = mUserInformations.get(position);
        holder.title.setText(userInformation.title);
        // Replaced on every bind; a recycled row keeps its old listener until this line runs, and
        // that listener would point at the previous entry.
        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // type must be non-null, since equals is called on it. Help articles and the
                // message centre are routed before the login test, so they open for every user.
                if(userInformation.type.equals("useing_help")){
                    Intent intent = new Intent(mContext,ArticleActivity.class);
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }else if(userInformation.type.equals("news_center")){
                    Intent intent = new Intent(mContext,MessageCenterActivity.class);
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }else{
                    // all other entries require a logged-in user
                    if (!SESSION.getInstance().getIsLogin()) {
                        // Not logged in: the login screen slides up from the bottom and the method
                        // returns, so the requested screen is not started by this tap.
                        Intent intent = new Intent(mContext, UserLoginActivity.class);
                        mContext.startActivity(intent);
                        ((Activity) mContext).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                        return;
                    }

                    // String switch: an exact, case-sensitive match is needed. For example, a
                    // logged-in tap on shop_order reaches the last case, while a type with no case
                    // here falls through and nothing opens.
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
                            // Uses the bottom slide animation; every other case in this switch
                            // uses the right slide.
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
                        // This case and the three after it exist only in this adapter;
                        // UserInformationAdapter ignores these types after its login check.
                        case "friend_list":
                            Intent intent9 = new Intent(mContext, InvitedFriendActivity.class);
                            mContext.startActivity(intent9);
                            ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            break;
                        case "invite_list":
                            Intent intent10 = new Intent(mContext, InvitedRecordActivity.class);
                            mContext.startActivity(intent10);
                            ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            break;
                        case "brokerage_list":
                            Intent intent11 = new Intent(mContext, InvitedRecordMoneyActivity.class);
                            mContext.startActivity(intent11);
                            ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            break;
                        case "shop_order":
                            Intent intent12 = new Intent(mContext, ShopOrderActivity.class);
                            mContext.startActivity(intent12);
                            ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            break;
                    }
                }

            }
        });

        // Returned whether new or recycled, now holding this position's title and a listener bound
        // to its entry.
        return convertView;
    }

    /**
     * Holds only the title view, because this row layout has no icon.
     */
    public class ViewHolder {
        TextView title;
    }
}
