/*
 * Fills the shared name-value row with a friend's user name on the left and their registration
 * time on the right.
 */
package module.user.adapter;

import android.content.Context;

import java.util.ArrayList;

import brarilia.protocol.InvitedRecordListRespone;

/**
 * 邀请记录：每行显示被邀请的好友和注册时间
 */
public class InvitedRecordListAdapter extends NameValueAdapter<InvitedRecordListRespone.RecordListBean> {

    public InvitedRecordListAdapter(Context context, ArrayList<InvitedRecordListRespone.RecordListBean> data) {
        super(context, data);
    }

    @Override
    protected String getName(InvitedRecordListRespone.RecordListBean bean) {
        return bean.user_name;
    }

    @Override
    protected String getValue(InvitedRecordListRespone.RecordListBean bean) {
        // The time is shown exactly as the server sent it, with no date formatting.
        return bean.reg_time;
    }
}
