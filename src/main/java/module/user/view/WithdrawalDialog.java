/*
 * Wraps a themed Dialog where the user enters a withdrawal amount and a memo, with the amount
 * capped at the balance string given to the constructor. A TextWatcher limits typed amounts to two
 * decimals and fixes leading dots and zeros, and it switches the submit button's look and listener
 * when the amount exceeds the balance. Submit checks both fields, dismisses the dialog and sends
 * the request. The response callback then opens the success screen with the model's withdraw data.
 * Callers build the object and call show().
 */
package module.user.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.Timer;
import java.util.TimerTask;

import module.user.activity.WithdrawalSuccessActivity;

import brarilia.model.WithdrawSubmitModel;
import brarilia.protocol.EcWithdrawSubmitApi;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

/**
 * All work happens in the constructor and the callbacks; callers use it only through show, dismiss
 * and closeKeyBoard.
 */
public class WithdrawalDialog extends BaseActivity implements HttpApiResponse, View.OnClickListener
{
	private final Context context;
	private final TextView mRMB;
	private EditText mAmountEditText;
	private EditText mMemoEditText;
	private TextView mAmoutText;
	private TextView mCanWithdrawal;
	private TextView mAllWithdrawal;
	private TextView mExcessRange;
	private TextView mTitle;
	public TextView mSubmit;
	/**
	 * The balance must parse as a double, because afterTextChanged compares against
	 * Double.valueOf(amount) and the all-withdraw tap copies it verbatim.
	 */
	private final String amount;

	private final View mParent;
	private final Dialog mDialog;
	private final WithdrawSubmitModel mWithdrawSubmitModel;
	/**
	 * Two backgrounds with the same shape: the primary color when submitting is allowed, the
	 * disabled color when the amount exceeds the balance.
	 */
	private final GradientDrawable canClick;
	private final GradientDrawable unClick;

	public WithdrawalDialog(Context context, String amount)
	{
		View view = LayoutInflater.from(context).inflate(R.layout.withdrawal_dialog, null);
		this.amount = amount;
		this.context = context;
		mDialog = new Dialog(context, R.style.dialog);
		mDialog.setContentView(view);
		// Touching outside cancels the dialog with no request sent.
		mDialog.setCanceledOnTouchOutside(true);
		mParent = view.findViewById(R.id.withdrawal_dialog_parent);
		mTitle = (TextView) view.findViewById(R.id.withdrawable_dialog_title);
		mExcessRange = (TextView) view.findViewById(R.id.withdrawable_dialog_excess_range);
		mRMB = (TextView) view.findViewById(R.id.withdrawable_dialog_amount_rmb);
		mAmountEditText = (EditText) view.findViewById(R.id.withdrawable_dialog_amount);
		mAmoutText = (TextView) view.findViewById(R.id.withdrawable_dialog_amount_text);
		mCanWithdrawal = (TextView) view.findViewById(R.id.withdrawable_dialog_can_withdrawal);
		mAllWithdrawal = (TextView) view.findViewById(R.id.withdrawable_dialog_all_withdrawal);
		mMemoEditText = (EditText) view.findViewById(R.id.withdrawable_dialog_edittext);
		mSubmit = (TextView) view.findViewById(R.id.withdrawable_dialog_submit);
		mWithdrawSubmitModel = new WithdrawSubmitModel(context);

		// 布局
		mTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
		mTitle.setTextSize(ThemeCenter.getInstance().getH1Size());
		mExcessRange.setTextSize(ThemeCenter.getInstance().getH5Size());
		mAmountEditText.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
		mAmoutText.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
		mAmoutText.setTextSize(ThemeCenter.getInstance().getH4Size());
		mCanWithdrawal.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
		mCanWithdrawal.setTextSize(ThemeCenter.getInstance().getH5Size());
		mAllWithdrawal.setTextSize(ThemeCenter.getInstance().getH5Size());
		mMemoEditText.setHintTextColor(ThemeCenter.getInstance().getTextGrayColor());
		mMemoEditText.setTextSize(ThemeCenter.getInstance().getH4Size());
		mRMB.setTextColor(ThemeCenter.getInstance().getPrimaryColor());

		// GradientDrawable reads these eight values as x/y radius pairs for top-left, top-right,
		// bottom-right and bottom-left, so the top corners stay square and the bottom corners get
		// 6dp.
		float[] floats = {0, 0, 0, 0, Utils.dip2px(context, 6), Utils.dip2px(context, 6), Utils.dip2px(context, 6),
				Utils.dip2px(context, 6)};
		canClick = new GradientDrawable();
		canClick.setColor(ThemeCenter.getInstance().getPrimaryColor());
		canClick.setCornerRadii(floats);

		unClick = new GradientDrawable();
		unClick.setColor(ThemeCenter.getInstance().getDisabledColor());
		unClick.setCornerRadii(floats);

		mSubmit.setBackgroundDrawable(canClick);
		mSubmit.setTextColor(ThemeCenter.getInstance().getWhiteColor());
		mSubmit.setTextSize(ThemeCenter.getInstance().getH2Size());

		// Shows the label, the currency sign and the balance formatted by Utils.formatBalance.
		mCanWithdrawal.setText(context.getResources().getString(R.string.can_withdrawal_balance) + context.getResources().getString(R.string.RMB_one)
				+ Utils.formatBalance(amount));
		// 当前界面打开键盘
		mAmountEditText.setFocusable(true);
		mAmountEditText.setFocusableInTouchMode(true);
		mAmountEditText.requestFocus();
		// The keyboard is shown 300 ms later, on the timer thread, and the timer cancels itself
		// after its single run so its thread ends.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask()
		{
			public void run()
			{
				InputMethodManager inputManager = (InputMethodManager) mAmountEditText.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(mAmountEditText, 0);
				timer.cancel();
			}
		}, 300);

		mAmountEditText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
			{
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
			{
				/* 验证小数点输入规则 */
				if (charSequence.toString().contains("."))
				{
					// Digits after the dot are counted and cut to two; for example, "12.345" has
					// the dot at 2 and length 6, so 6 - 1 - 2 = 3 > 2 and it becomes "12.34".
					if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > 2)
					{
						charSequence = charSequence.toString().subSequence(0, charSequence.toString().indexOf(".") + 3);
						// setText fires this watcher again with the corrected text, and the cursor
						// is moved to the end.
						mAmountEditText.setText(charSequence);
						mAmountEditText.setSelection(charSequence.length());
					}
				}
				// A lone "." becomes "0." with the cursor after the dot.
				if (charSequence.toString().trim().substring(0).equals("."))
				{
					charSequence = "0" + charSequence;
					mAmountEditText.setText(charSequence);
					mAmountEditText.setSelection(2);
				}

				// A leading zero may be followed only by a dot: "05" is reset to "0", while "0.5"
				// is kept.
				if (charSequence.toString().startsWith("0") && charSequence.toString().trim().length() > 1)
				{
					if (!charSequence.toString().substring(1, 2).equals("."))
					{
						mAmountEditText.setText(charSequence.subSequence(0, 1));
						mAmountEditText.setSelection(1);
					}
				}
			}

			@Override
			public void afterTextChanged(Editable editable)
			{
				// Empty text and a lone "." are skipped because Double.valueOf cannot parse them;
				// the button keeps its previous state.
				if (editable.toString().length() != 0 && !editable.toString().equals("."))
				{
					// With a balance of "100.00", typing "150" shows the over-limit notice and
					// disables submit, and typing "80" restores it.
					if (Double.valueOf(editable.toString()) > Double.valueOf(amount))
					{
						mExcessRange.setVisibility(View.VISIBLE);
						mSubmit.setBackgroundDrawable(unClick);
						// Removing the listener makes taps do nothing until a valid amount puts
						// this instance back as the listener.
						mSubmit.setOnClickListener(null);
					}
					else
					{
						mExcessRange.setVisibility(View.GONE);
						mSubmit.setBackgroundDrawable(canClick);
						mSubmit.setOnClickListener(WithdrawalDialog.this);
					}
				}
			}
		});

		mParent.setOnClickListener(this);
		mAllWithdrawal.setOnClickListener(this);
		mSubmit.setOnClickListener(this);
	}

	public void show()
	{
		mDialog.show();
	}

	public void dismiss()
	{
		mDialog.dismiss();
	}

	@Override
	public void OnHttpResponse(HttpApi api)
	{
		if (api.getClass() == EcWithdrawSubmitApi.class)
		{
			Intent intent = new Intent(context, WithdrawalSuccessActivity.class);
			// The model's withdraw data is passed to the success screen under the "withdraw_info"
			// key.
			intent.putExtra("withdraw_info", mWithdrawSubmitModel.withdraw);
			context.startActivity(intent);
			((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	}

	/**
	 * Focus is cleared before the keyboard is hidden, using the amount field's window token.
	 */
	public void closeKeyBoard()
	{
		mAmountEditText.clearFocus();
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mAmountEditText.getWindowToken(), 0);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.withdrawable_dialog_all_withdrawal:
				// Fills in the full balance; the text watcher then checks it like typed input.
				mAmountEditText.setText(amount);
				break;
			case R.id.withdrawable_dialog_submit:
				String amounttext = mAmountEditText.getText().toString().trim();
				String memotext = mMemoEditText.getText().toString().trim();
				// Rejects empty input and any amount that formats to "0.00", such as "0" or
				// "0.00".
				if (amounttext == null || amounttext.length() == 0 || Utils.formatBalance(amounttext).equals("0.00"))
				{
					ToastUtil.toastShow(context, context.getResources().getString(R.string.pleasn_input_withdrawal_blance));
					mAmountEditText.requestFocus();
				}
				else if (memotext == null || memotext.length() == 0)
				{
					ToastUtil.toastShow(context, context.getResources().getString(R.string.please_input_bankname_and_cardnum));
				}
				else
				{
					// The dialog closes before the request is sent, so a failed request leaves no
					// dialog open; the progress dialog passed to the model covers the wait.
					mDialog.dismiss();
					mWithdrawSubmitModel.withdrawSubmit(this, mAmountEditText.getText().toString(), mMemoEditText.getText().toString(),
							MyProgressDialog.getProgressDialog(context));
				}

				break;
		}
	}
}
