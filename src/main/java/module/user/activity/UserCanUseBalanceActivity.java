/*
 * Shows the user's available balance, styled from ThemeCenter, with buttons to withdraw, view
 * withdrawal records and view balance details. initView builds the BalanceGetModel and the views.
 * onResume asks the model for the balance each time the screen comes to the front. The reply
 * arrives in OnHttpResponse, which writes the formatted amount. The withdrawal dialog receives
 * whatever amount the model holds at the moment it is tapped.
 */
package module.user.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.user.view.WithdrawalDialog;

import brarilia.model.BalanceGetModel;
import brarilia.protocol.EcBalanceGetApi;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;

/**
 * 可用余额界面；
 */
public class UserCanUseBalanceActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {
    private ImageView mBack;
    private TextView mTitle;
    private TextView mCanUseBalance;
    private TextView mRMB;
    private TextView mPrice;
    private TextView mCashWithdrawals;
    private TextView mWithdrawalsRecord;
    private TextView mCheckDetail;

    private ImageView mRMBImage;

    private BalanceGetModel mBalanceGetModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_can_use_balance);
        
        initView();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initView() {
        // Created here because onResume, which runs after onCreate, calls getBalance on it.
        mBalanceGetModel = new BalanceGetModel(this);

        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mCanUseBalance = (TextView) findViewById(R.id.can_use_balance_title);
        mRMB = (TextView) findViewById(R.id.can_use_balance_price_rmb);
        mPrice = (TextView) findViewById(R.id.can_use_balance_price);
        mCashWithdrawals = (TextView) findViewById(R.id.can_use_cash_withdrawals);
        mWithdrawalsRecord= (TextView) findViewById(R.id.can_use_cash_withdrawals_record);
        mCheckDetail = (TextView) findViewById(R.id.can_use_balance_check_detail);
        mRMBImage = (ImageView) findViewById(R.id.can_use_balance_image);

        mTitle.setText(R.string.can_use_balance);
        mCanUseBalance.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mCanUseBalance.setTextSize(ThemeCenter.getInstance().getH2Size());
        mRMB.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mPrice.setTextColor(ThemeCenter.getInstance().getPrimaryColor());

        // Rounded fill in the theme's primary color. View.setBackground needs API 16, which is why
        // the method carries the TargetApi annotation.
        GradientDrawable cashWithdrawalsBg = new GradientDrawable();
        cashWithdrawalsBg.setColor(ThemeCenter.getInstance().getPrimaryColor());
        cashWithdrawalsBg.setCornerRadius(8);
        mCashWithdrawals.setBackground(cashWithdrawalsBg);

        mCashWithdrawals.setTextColor(ThemeCenter.getInstance().getPrimaryBtnTextColor());
        mCashWithdrawals.setTextSize(ThemeCenter.getInstance().getH2Size());

        GradientDrawable recordBg = new GradientDrawable();
        recordBg.setColor(ThemeCenter.getInstance().getWhiteColor());
        recordBg.setCornerRadius(8);
        mWithdrawalsRecord.setBackground(recordBg);

        mWithdrawalsRecord.setTextColor(ThemeCenter.getInstance().getPrimaryLightBtnTextColor());
        mWithdrawalsRecord.setTextSize(ThemeCenter.getInstance().getH2Size());

        mCheckDetail.setTextColor(ThemeCenter.getInstance().getTextColor());
        mCheckDetail.setTextSize(ThemeCenter.getInstance().getH4Size());
        mRMBImage.setImageBitmap(ThemeCenter.getInstance().getCurrencyIcon());

        mBack.setOnClickListener(this);
        mCashWithdrawals.setOnClickListener(this);
        mWithdrawalsRecord.setOnClickListener(this);
        mCheckDetail.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        WithdrawalDialog mDialog;
        Intent intent;
        switch (view.getId()) {
            case R.id.user_top_view_back:
                finish();
                break;
            case R.id.can_use_cash_withdrawals_record:
                intent = new Intent(this, WithdrawalRecordActivity.class);
                startActivity(intent);
                // Slide-in animation for the pushed screen; the details button below uses the same
                // one.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.can_use_balance_check_detail:
                intent = new Intent(this, BalanceDetailActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.can_use_cash_withdrawals:
                // The dialog receives the last loaded amount. Tapping before the first reply
                // passes whatever the model held at that time.
                mDialog = new WithdrawalDialog(this, mBalanceGetModel.amount);
                mDialog.show();
                break;
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcBalanceGetApi.class){
            // Empty text or the literal string "null" leaves the previous price text on screen
            // instead of formatting it.
            if (!TextUtils.isEmpty(mBalanceGetModel.amount) && !mBalanceGetModel.amount.equals("null")){
                mPrice.setText(Utils.formatBalance(mBalanceGetModel.amount));
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the balance reloads after returning from a withdrawal, the
        // records screen or the details screen. A progress dialog is shown while the request runs.
        mBalanceGetModel.getBalance(this, MyProgressDialog.getProgressDialog(this));
    }
}
