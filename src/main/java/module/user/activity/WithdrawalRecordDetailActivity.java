/*
 * Shows one withdrawal record and lets the user cancel it while it is still waiting. init reads
 * the record id from the intent, styles the views from ThemeCenter and asks WithdrawInfoModel for
 * the record. The info response stores it in mWithdraw and fills the status, notes and times. The
 * cancel button is shown for the WAIT status and hidden for CANCEL and FINISH. Confirming the
 * dialog sends the cancel through WithdrawCancelModel with the stored record's id, and the cancel
 * response closes the screen.
 */
package module.user.activity;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;

import foundation.helper.TimeUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import brarilia.model.WithdrawCancelModel;
import brarilia.model.WithdrawInfoModel;
import brarilia.protocol.ENUM_WITHDRAW_STATUS;
import brarilia.protocol.EcWithdrawCancelApi;
import brarilia.protocol.EcWithdrawInfoApi;
import brarilia.protocol.WITHDRAW;

import uikit.component.BaseActivity;
import uikit.component.MyDialog;
import uikit.component.MyProgressDialog;

/**
 * 提现详情页面
 */
public class WithdrawalRecordDetailActivity extends BaseActivity implements
        View.OnClickListener, HttpApiResponse {
    /**
     * Intent key for the record id; it is read as an int, so the sender must put an int extra.
     */
    public static final String WITHDRAW_ID = "withdraw_id";
    private ImageView mBack;
    private TextView mTitle;
    private TextView mState;
    private TextView mBusinessNots;
    private LinearLayout mApplicationTimeView;
    private TextView mApplicationTimeTitle;
    private TextView mApplicationTimeText;
    private LinearLayout mProessTiemView;
    private TextView mProessTiemTitle;
    private TextView mProessTiemText;
    private LinearLayout mMembersNotesView;
    private TextView mMembersNotesTitle;
    private TextView mMembersNotesText;
    private TextView mCancel;
    /**
     * Both models are built with this activity, so their replies share OnHttpResponse and are told
     * apart by API class.
     */
    private WithdrawInfoModel mWithdrawInfoModel;
    private WithdrawCancelModel mWithdrawCancelModel;
    /**
     * Null until the info response arrives; the cancel request reads its id.
     */
    private WITHDRAW mWithdraw;
    private int mWithdrawId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawable_record_detail);
        init();

    }

    private void init() {
        mWithdrawInfoModel = new WithdrawInfoModel(this);
        mWithdrawCancelModel = new WithdrawCancelModel(this);
        // A missing extra gives 0, and that 0 is still sent to the info request.
        mWithdrawId = getIntent().getIntExtra(WithdrawalRecordDetailActivity.WITHDRAW_ID, 0);
        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mState = (TextView) findViewById(R.id.withdrawable_record_detail_state);
        mBusinessNots = (TextView) findViewById(R.id.withdrawable_record_detail_business_notes);
        mApplicationTimeView = (LinearLayout) findViewById(R.id.withdrawable_record_detail_application_time_view);
        mApplicationTimeTitle = (TextView) findViewById(R.id.withdrawable_record_detail_application_time_title);
        mApplicationTimeText = (TextView) findViewById(R.id.withdrawable_record_detail_application_time_text);
        mProessTiemView = (LinearLayout) findViewById(R.id.withdrawable_record_detail_proess_time_view);
        mProessTiemTitle = (TextView) findViewById(R.id.withdrawable_record_detail_proess_time_title);
        mProessTiemText = (TextView) findViewById(R.id.withdrawable_record_detail_proess_time_text);
        mMembersNotesView = (LinearLayout) findViewById(R.id.withdrawable_record_detail_members_notes_view);
        mMembersNotesTitle = (TextView) findViewById(R.id.withdrawable_record_detail_members_notes_title);
        mMembersNotesText = (TextView) findViewById(R.id.withdrawable_record_detail_members_notes_text);
        mCancel = (TextView) findViewById(R.id.withdrawable_record_detail_cancel_withdrawal);
        mBusinessNots.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mBusinessNots.setTextSize(ThemeCenter.getInstance().getH2Size());
        mApplicationTimeTitle.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mApplicationTimeTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
        mApplicationTimeText.setTextSize(ThemeCenter.getInstance().getH4Size());
        mApplicationTimeText.setTextColor(ThemeCenter.getInstance().getTextColor());
        mProessTiemTitle.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mProessTiemTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
        mProessTiemText.setTextSize(ThemeCenter.getInstance().getH4Size());
        mProessTiemText.setTextColor(ThemeCenter.getInstance().getTextColor());
        mMembersNotesTitle.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mMembersNotesTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
        mMembersNotesText.setTextSize(ThemeCenter.getInstance().getH4Size());
        mMembersNotesText.setTextColor(ThemeCenter.getInstance().getTextColor());

        // Rounded background in the theme's primary color; setCornerRadius takes pixels, so 8 is 8
        // px on any screen density.
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(ThemeCenter.getInstance().getPrimaryColor());
        float radius = 8;
        gd.setCornerRadius(radius);

        mCancel.setBackgroundDrawable(gd);

        mTitle.setText(R.string.withdrawal_record);
        // Each label gets a colon added, so a label text "X" shows as "X:".
        mApplicationTimeTitle.setText(getResources().getString(R.string.application_time)
                + ":");
        mProessTiemTitle.setText(getResources().getString(R.string.proess_time)
                + ":");
        mMembersNotesTitle.setText(getResources().getString(
                R.string.members_notes)
                + ":");

        mBack.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        // The info request is sent last, after every view and listener is in place.
        mWithdrawInfoModel.getWithdrawInfo(this, mWithdrawId);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.withdrawable_record_detail_cancel_withdrawal:
                // Declared final so the two anonymous listeners below can close it.
                final MyDialog mDialog = new MyDialog(
                        WithdrawalRecordDetailActivity.this,
                        getResources().getString(R.string.is_cancel_withdrawal),
                        null, getResources()
                        .getString(R.string.yes), getResources()
                        .getString(R.string.no));
                mDialog.positive.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                        // The dialog is dismissed before the cancel request; a progress dialog is
                        // passed to the model along with the record id.
                        mWithdrawCancelModel.withdrawCancel(
                                WithdrawalRecordDetailActivity.this,
                                mWithdraw.id,
                                MyProgressDialog
                                        .getProgressDialog(WithdrawalRecordDetailActivity.this));
                    }
                });
                mDialog.negative.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();

                    }
                });
                mDialog.show();
                break;
            case R.id.user_top_view_back:
                finish();
                break;
        }
    }

    /**
     * 1.首先判断返回的是哪个协议的数据 2.根据相应的协议，来完成相应数据的处理、绑定在页面上
     */
    @Override
    public void OnHttpResponse(HttpApi httpApi) {
        // 获取提现信息
        if (httpApi.getClass() == EcWithdrawInfoApi.class) {
            // The status is compared with three enum values; any other value leaves the status
            // text and cancel button as the layout sets them.
            mWithdraw = mWithdrawInfoModel.withdraw;
            if (mWithdraw.status == ENUM_WITHDRAW_STATUS.WAIT.value()) {
                mState.setText(R.string.withdrawal_wait);
                // These two status colors are fixed hex values and do not follow ThemeCenter.
                mState.setTextColor(Color.parseColor("#5296DB"));
                mCancel.setVisibility(View.VISIBLE);
            } else if (mWithdraw.status == ENUM_WITHDRAW_STATUS.CANCEL.value()) {
                mState.setText(R.string.cancel_withdrawal);
                mState.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
                mCancel.setVisibility(View.GONE);
            } else if (mWithdraw.status == ENUM_WITHDRAW_STATUS.FINISH.value()) {
                mState.setText(R.string.withdrawal_sucess);
                mState.setTextColor(Color.parseColor("#42B62F"));
                mCancel.setVisibility(View.GONE);
            }
            // An empty memo or the literal text "null" hides the line; otherwise it reads as the
            // label, a colon, then the memo.
            if (!TextUtils.isEmpty(mWithdraw.admin_memo)
                    && !mWithdraw.admin_memo.equals("null")) {
                mBusinessNots.setText(getResources().getString(
                        R.string.business_notes)
                        + ":" + mWithdraw.admin_memo);
            } else {
                mBusinessNots.setVisibility(View.GONE);
            }
            // A missing create time leaves the row visible with its layout text, unlike the update
            // time below, which hides its whole row.
            if (!TextUtils.isEmpty(mWithdraw.create_at)
                    && !mWithdraw.create_at.equals("null")) {
                mApplicationTimeText.setText((TimeUtil.formatTime2(mWithdraw.create_at)));
            }
            if (!TextUtils.isEmpty(mWithdraw.update_at)
                    && !mWithdraw.update_at.equals("null")) {
                mProessTiemText.setText((TimeUtil.formatTime2(mWithdraw.update_at)));
            } else{
                mProessTiemView.setVisibility(View.GONE);
            }
            // The member memo is shown as received, with no empty or "null" check.
            mMembersNotesText.setText(mWithdraw.member_memo);
        } else if (httpApi.getClass() == EcWithdrawCancelApi.class) {
            // 取消提现
            finish();
        }

    }
}
