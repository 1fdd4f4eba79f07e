/*
 * Fills the shared name-value row with a friend's user name and the reward money that friend
 * brought in.
 */
package module.user.adapter;

import android.content.Context;

import java.util.ArrayList;

import brarilia.protocol.InvitedRecordBean;

/**
 * 邀请奖励：每行显示好友和其带来的奖励金额
 */
public class InvitedRecordMoneyAdapter extends NameValueAdapter<InvitedRecordBean.RecordBean> {

    public InvitedRecordMoneyAdapter(Context context, ArrayList<InvitedRecordBean.RecordBean> data) {
        super(context, data);
    }

    @Override
    protected String getName(InvitedRecordBean.RecordBean bean) {
        return bean.user_name;
    }

    @Override
    protected String getValue(InvitedRecordBean.RecordBean bean) {
        // The yuan sign goes in front of the value as given, so a money of 12.5 shows as ¥12.5.
        return "¥" + bean.money;
    }
}
