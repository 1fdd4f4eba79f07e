/*
 * Drives the SMS-code password reset form. A phone number that passes InPutContentUtils.isPhone
 * requests a code, and submit checks phone, code, new password and confirmation before sending the
 * reset. Both requests answer through OnHttpResponse, which tells them apart by API class. A sent
 * code starts a 60-second countdown that keeps the get-code button unclickable, and the countdown
 * is cancelled when the reset succeeds or the view is detached. bindData must be called before any
 * click.
 */
package module.user.view;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beitaimaoyi.xinlingshou.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.user.utils.InPutContentUtils;

import brarilia.model.UserResetPasswordModel;
import brarilia.model.UserSendCodeModel;
import brarilia.protocol.EcAuthMobileResetApi;
import brarilia.protocol.EcAuthMobileSendApi;

import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

/**
 * 手机找回密码：短信验证码 + 新密码，重设成功后关闭找回密码页面
 */
public class UserFindPasswordByPhoneView extends LinearLayout implements View.OnClickListener, HttpApiResponse {

	private Context mContext;
	private Activity mActivity;
	private EditText mPhone;
	private EditText mCode;
	private TextView mGetCode;
	private EditText mPassword;
	private EditText mConfirm;
	private UserSendCodeModel mUserSendCodeModel;
	private UserResetPasswordModel mUserResetPasswordModel;
	/**
	 * Holds the number the last code request was sent for; submit reads the phone field again
	 * rather than using this value.
	 */
	private String mPhoneStr;
	/**
	 * Null until the first code is sent; each later send replaces it with a new countdown.
	 */
	private CountDownTimer mTimer;

	public UserFindPasswordByPhoneView(Context context) {
		super(context);
		mContext = context;
	}

	public UserFindPasswordByPhoneView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public void bindData(Activity activity) {
		mActivity = activity;
		mUserSendCodeModel = new UserSendCodeModel(mContext);
		mUserResetPasswordModel = new UserResetPasswordModel(mContext);
		mPhone = (EditText) findViewById(R.id.find_password_phone);
		mCode = (EditText) findViewById(R.id.find_password_code);
		mGetCode = (TextView) findViewById(R.id.find_password_get_code);
		mPassword = (EditText) findViewById(R.id.find_password_new);
		mConfirm = (EditText) findViewById(R.id.find_password_confirm);
		Button submit = (Button) findViewById(R.id.find_password_phone_submit);
		mGetCode.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.find_password_get_code:
				mPhoneStr = mPhone.getText().toString().trim();
				if (!InPutContentUtils.isPhone(mPhoneStr)) {
					ToastUtil.toastShow(mContext, R.string.input_phone);
					mPhone.requestFocus();
					return;
				}
				// The progress dialog built here, with the pending-get-code text, goes to the
				// model along with the request.
				mUserSendCodeModel.getCode(this, mPhoneStr, MyProgressDialog.getProgressDialog(mContext, mContext.getResources().getString(R.string.pending_get_code)));
				break;
			case R.id.find_password_phone_submit:
				submit();
				break;
		}
	}

	private void submit() {
		String phone = mPhone.getText().toString().trim();
		String code = mCode.getText().toString().trim();
		String password = mPassword.getText().toString();
		if (!InPutContentUtils.isPhone(phone)) {
			ToastUtil.toastShow(mContext, R.string.input_phone);
			mPhone.requestFocus();
		} else if (code.length() != 6) {
			ToastUtil.toastShow(mContext, R.string.input_captcha_by_rule);
			mCode.requestFocus();
		} else if (password.length() < 6 || password.length() > 20) {
			ToastUtil.toastShow(mContext, R.string.input_password_byrule);
			mPassword.requestFocus();
		} else if (password.contains(" ")) {
			ToastUtil.toastShow(mContext, R.string.input_password_nosupport_sp_char);
			mPassword.requestFocus();
		} else if (!password.equals(mConfirm.getText().toString())) {
			ToastUtil.toastShow(mContext, R.string.diff_password);
			mConfirm.requestFocus();
		} else {
			mUserResetPasswordModel.resetByMobile(this, phone, code, password, null);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Cancelling on detach stops later ticks from updating a view that has left the window,
		// and the button is restored to clickable with the send-again text.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
			mGetCode.setText(R.string.send_again);
			mGetCode.setClickable(true);
		}
	}

	@Override
	public void OnHttpResponse(HttpApi api) {
		if (api.getClass() == EcAuthMobileSendApi.class) {
			ToastUtil.toastShow(mContext, R.string.sended);
			mGetCode.setClickable(false);
			// The countdown runs 60000 ms with 1000 ms ticks. The label shows whole seconds by
			// integer division, so 59500 ms left shows 59 followed by the get-again text.
			mTimer = new CountDownTimer(60000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					mGetCode.setText((millisUntilFinished / 1000) + mContext.getResources().getString(R.string.get_again));
				}

				@Override
				public void onFinish() {
					mGetCode.setText(R.string.send_again);
					mGetCode.setClickable(true);
				}
			};
			mTimer.start();
		} else if (api.getClass() == EcAuthMobileResetApi.class) {
			// Cancelling before finishing stops further ticks from writing to the button.
			if (mTimer != null) {
				mTimer.cancel();
			}
			ToastUtil.toastShow(mContext, R.string.reset_password_success);
			mActivity.finish();
		}
	}
}
