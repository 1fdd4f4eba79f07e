/*
 * Shows a list of WITHDRAW records, each row giving a status label, the two memos, the amount and
 * the application time, and lets the user cancel a waiting withdrawal or open its detail screen.
 * getView themes a new row once through ThemeCenter, then on every call rebinds the text and sets
 * fresh click listeners for the current record. A cancel goes through a yes/no dialog to
 * WithdrawCancelModel, which gets this adapter as its HttpApiResponse. OnHttpResponse then posts a
 * Message on the EventBus. The adapter does not change its own list after a cancel.
 */
package module.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;

import foundation.eventbus.EventBus;
import foundation.helper.TimeUtil;
import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.user.activity.WithdrawalRecordDetailActivity;

import brarilia.model.WithdrawCancelModel;
import brarilia.protocol.ENUM_WITHDRAW_STATUS;
import brarilia.protocol.EcWithdrawCancelApi;
import brarilia.protocol.WITHDRAW;

import uikit.component.MyDialog;
import uikit.component.MyProgressDialog;

public class WithdrawableRecordAdapter extends BaseAdapter implements HttpApiResponse {
    /**
     * Public and stored as given; getCount and getView read it on each call, so code outside may
     * replace or change it.
     */
    public ArrayList<WITHDRAW> list;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Created once per adapter. Every row's cancel request goes through this one model and reports
     * back to OnHttpResponse.
     */
    private final WithdrawCancelModel mWithdrawCancelModel;

    public WithdrawableRecordAdapter(Context context, ArrayList<WITHDRAW> withdraws) {
        list = withdraws;
        mContext = context;
        inflater = LayoutInflater.from(context);
        mWithdrawCancelModel = new WithdrawCancelModel(mContext);
    }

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
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        // Theme sizes, colours and the button's rounded background do not depend on the record, so
        // they are applied only when a row is first inflated and kept on reuse.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.withdrawable_record_item,
                    null);
            viewHolder.state = (TextView) convertView
                    .findViewById(R.id.withdrawable_record_item_state);
            viewHolder.businessNotes = (TextView) convertView
                    .findViewById(R.id.withdrawable_record_business_notes);
            viewHolder.price = (TextView) convertView
                    .findViewById(R.id.withdrawable_record_item_price);
            viewHolder.withdrawalAmount = (TextView) convertView
                    .findViewById(R.id.withdrawable_record_item_withdrawal_amount);

            viewHolder.applicationTime = (TextView) convertView
                    .findViewById(R.id.withdrawable_record_item_application_time);
            viewHolder.membersNotes = (TextView) convertView
                    .findViewById(R.id.withdrawable_record_item_members_notes);
            viewHolder.canelView = convertView
                    .findViewById(R.id.withdrawable_record_item_cancel_withdrawal_view);
            viewHolder.canelText = (TextView) convertView
                    .findViewById(R.id.withdrawable_record_item_cancel_withdrawal_view_text);

            viewHolder.state.setTextSize(ThemeCenter.getInstance().getH2Size());
            viewHolder.businessNotes.setTextColor(ThemeCenter.getInstance().getTextColor());
            viewHolder.businessNotes.setTextSize(ThemeCenter.getInstance().getH4Size());
            viewHolder.price.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
            viewHolder.withdrawalAmount.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
            viewHolder.withdrawalAmount.setTextSize(ThemeCenter.getInstance().getH5Size());
            viewHolder.applicationTime.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
            viewHolder.applicationTime.setTextSize(ThemeCenter.getInstance().getH5Size());
            viewHolder.membersNotes.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
            viewHolder.membersNotes.setTextSize(ThemeCenter.getInstance().getH5Size());
            viewHolder.canelText.setTextSize(ThemeCenter.getInstance().getH4Size());
            viewHolder.canelText.setTextColor(ThemeCenter.getInstance().getPrimaryBtnTextColor());
            GradientDrawable gd = new GradientDrawable();
            gd.setColor(ThemeCenter.getInstance().getPrimaryColor());
            // GradientDrawable takes the radius in pixels, so it is 4 px at any screen density.
            gd.setCornerRadius(4);
            viewHolder.canelText.setBackgroundDrawable(gd);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final WITHDRAW withdraw = (WITHDRAW) list
                .get(position);
        // WAIT and FINISH use fixed label colours, while CANCEL uses the theme's grey. The status
        // is compared with each enum's value() in turn.
        if (withdraw.status == ENUM_WITHDRAW_STATUS.WAIT.value()) {//待处理
            viewHolder.state.setText(R.string.withdrawal_wait);
            viewHolder.state.setTextColor(Color.parseColor("#5296DB"));
        } else if (withdraw.status == ENUM_WITHDRAW_STATUS.CANCEL.value()) {
            viewHolder.state.setText(R.string.cancel_withdrawal);
            viewHolder.state.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        } else if (withdraw.status == ENUM_WITHDRAW_STATUS.FINISH.value()) {
            viewHolder.state.setText(R.string.withdrawal_sucess);
            viewHolder.state.setTextColor(Color.parseColor("#42B62F"));
        }

        // A null admin_memo is shown as empty text. The same holds for member_memo.
        viewHolder.businessNotes.setText(mContext.getResources().getString(R.string.business_notes) + ":" + (withdraw.admin_memo == null ? "" : withdraw.admin_memo));

        // Price is shown only when cash is non-empty and not the literal text "null". Otherwise
        // the price is cleared.
        if (!TextUtils.isEmpty(withdraw.cash) && !withdraw.cash.equals("null")) {
            viewHolder.price.setText(mContext.getResources().getString(R.string.RMB_one) + Utils.formatBalance(withdraw.cash));
        } else {
            viewHolder.price.setText("");
        }

        // The time is formatted by TimeUtil.formatTime2 only when create_at has real content.
        // Otherwise the label is still shown, with nothing after the colon.
        if (!TextUtils.isEmpty(withdraw.create_at) && !withdraw.create_at.equals("null")) {
            viewHolder.applicationTime.setText(mContext.getResources().getString(R.string.application_time) + ":" + TimeUtil.formatTime2(withdraw.create_at));
        } else {
            viewHolder.applicationTime.setText(mContext.getResources().getString(R.string.application_time) + ":" + "");
        }

        viewHolder.membersNotes.setText(mContext.getResources().getString(R.string.members_notes) + ":" + (withdraw.member_memo == null ? "" : withdraw.member_memo));

        // Only WAIT records show the cancel view. It is set in both directions because a recycled
        // row may have shown it before.
        if (withdraw.status == ENUM_WITHDRAW_STATUS.WAIT.value()) {
            viewHolder.canelView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.canelView.setVisibility(View.GONE);
        }
        // The listener is set again on every bind so that it captures this position's withdraw.
        // setOnClickListener replaces the recycled row's old listener rather than adding another.
        viewHolder.canelText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mContext != null) {
                    // The dialog has yes and no buttons; only the positive one sends the cancel
                    // request.
                    final MyDialog mDialog = new MyDialog(mContext, mContext.getResources().getString(R.string.is_cancel_withdrawal),
                            null, mContext.getResources().getString(R.string.yes),
                            mContext.getResources().getString(R.string.no));

                    mDialog.positive.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The dialog is closed before the request is sent. The model gets this
                            // adapter as the callback, the record's id and a progress dialog from
                            // MyProgressDialog.
                            mDialog.dismiss();
                            mWithdrawCancelModel.withdrawCancel(WithdrawableRecordAdapter.this, withdraw.id, MyProgressDialog.getProgressDialog(mContext));
                        }
                    });

                    mDialog.negative.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                        }
                    });
                    mDialog.show();
                }
            }
        });

        // Tapping the row opens WithdrawalRecordDetailActivity with the record's id under
        // "withdraw_id". The slide transition that follows casts mContext to Activity, so the
        // adapter must be built with an Activity context.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, WithdrawalRecordDetailActivity.class);
                intent.putExtra("withdraw_id", withdraw.id);
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

        return convertView;
    }

    /**
     * Static, so it holds no reference to the adapter. canelView's visibility follows the status,
     * while canelText carries the click listener and the themed background.
     */
    public static class ViewHolder {
        TextView state, businessNotes, price, withdrawalAmount, applicationTime, membersNotes, canelText;
        View canelView;

    }

    @Override
    public void OnHttpResponse(HttpApi httpApi) {
        // Matches on the exact class, so only an EcWithdrawCancelApi response is handled. A new
        // Message with this what code is posted for any subscriber that reloads the records.
        if (httpApi.getClass() == EcWithdrawCancelApi.class) {// 取消提现
            Message message = new Message();
            message.what = 10081;
            EventBus.getDefault().post(message);
        }
    }

}
