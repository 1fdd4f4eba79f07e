/*
 * Confirms that a withdrawal was submitted, showing the amount and the member's note from a
 * WITHDRAW passed in the intent. onCreate reads that record, styles each text view from
 * ThemeCenter and hides the back arrow, and the complete button only closes the screen.
 */
package module.user.activity;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;

import foundation.helper.Utils;

import brarilia.protocol.WITHDRAW;

import uikit.component.BaseActivity;

/**
 * 提现提交成功
 */
public class WithdrawalSuccessActivity extends BaseActivity implements
        View.OnClickListener {
    private TextView mTitle;
    private TextView mSubmittend;
    private TextView mWaitReview;
    private TextView mAmountTitle;
    private TextView mAmount;
    private TextView mNotesTitle;
    private TextView mNotes;
    private TextView mComplete;
    private WITHDRAW mWithdraw;
    /**
     * Key for the Serializable WITHDRAW extra; onCreate dereferences it, so the starting intent
     * must carry one.
     */
    public static final String WITHDRAW_INFO = "withdraw_info";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawal_success);

        Intent mIntent = getIntent();
        // Read before the views are set up; its cash and member_memo fill the amount and notes at
        // the end of onCreate.
        mWithdraw = (WITHDRAW) mIntent.getSerializableExtra(WithdrawalSuccessActivity.WITHDRAW_INFO);

        ImageView mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mSubmittend = (TextView) findViewById(R.id.withdrawable_success_submittend);
        mWaitReview = (TextView) findViewById(R.id.withdrawable_success_wait_review);
        mAmountTitle = (TextView) findViewById(R.id.withdrawable_success_amount_title);
        mAmount = (TextView) findViewById(R.id.withdrawable_success_amount);
        mNotesTitle = (TextView) findViewById(R.id.withdrawable_success_notes_title);
        mNotes = (TextView) findViewById(R.id.withdrawable_success_notes);
        mComplete = (TextView) findViewById(R.id.withdrawable_success_complete);
        mSubmittend.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mSubmittend.setTextSize(ThemeCenter.getInstance().getH1Size());
        mWaitReview.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mWaitReview.setTextSize(ThemeCenter.getInstance().getH4Size());
        mAmountTitle.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mAmountTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
        mAmount.setTextColor(ThemeCenter.getInstance().getTextColor());
        mAmount.setTextSize(ThemeCenter.getInstance().getH4Size());
        mNotesTitle.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mNotesTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
        mNotes.setTextColor(ThemeCenter.getInstance().getTextColor());
        mNotes.setTextSize(ThemeCenter.getInstance().getH4Size());

        GradientDrawable gd = new GradientDrawable();
        gd.setColor(ThemeCenter.getInstance().getPrimaryColor());
        float radius = 8;
        gd.setCornerRadius(radius);
        // Same rounded, primary-colored background style as the cancel button on the detail
        // screen, with an 8 px radius.
        mComplete.setBackgroundDrawable(gd);
        mComplete.setTextColor(ThemeCenter.getInstance().getWhiteColor());
        mComplete.setTextSize(ThemeCenter.getInstance().getH2Size());
        // With the back arrow hidden, the screen is left through the complete button or the system
        // back key.
        mBack.setVisibility(View.GONE);
        mTitle.setText(R.string.cash_withdrawals);

        mComplete.setOnClickListener(this);
        // The amount is the RMB_one string followed by the cash value run through
        // Utils.formatBalance.
        mAmount.setText(getResources().getString(
                R.string.RMB_one)
                + Utils.formatBalance(mWithdraw.cash));
        mNotes.setText(mWithdraw.member_memo);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Complete only finishes the activity; no result is set for the caller.
            case R.id.withdrawable_success_complete:
                finish();
                break;
            default:
                break;
        }

    }
}
