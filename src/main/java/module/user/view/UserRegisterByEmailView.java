/*
 * Runs the email sign-up form. On inflate it creates the model, finds the four inputs and binds
 * the confirm button, so no separate bind call is needed. A click validates in a fixed order and
 * stops at the first failure, showing a toast and focusing that field. Valid input goes to
 * UserSignupEmailModel, and the signup reply arrives in OnHttpResponse, which posts an EventBus
 * message and may show DialogRegister.
 */
package module.user.view;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.beitaimaoyi.xinlingshou.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import brarilia.model.UserSignupEmailModel;
import brarilia.protocol.EcAuthDefaultSignupApi;

import uikit.component.ToastUtil;

/**
 * 邮箱注册页面（UserRegisterActivity 的邮箱页）：用户名、邮箱、密码，注册成功后刷新个人中心并提示
 */
public class UserRegisterByEmailView extends LinearLayout implements View.OnClickListener, HttpApiResponse {

	private Context mContext;
	private EditText mUserName;
	private EditText mEmail;
	private EditText mPassword;
	private EditText mPasswordConfirm;
	private UserSignupEmailModel mUserSignupEmailModel;

	public UserRegisterByEmailView(Context context) {
		super(context);
		mContext = context;
	}

	public UserRegisterByEmailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mUserSignupEmailModel = new UserSignupEmailModel(mContext);
		mUserName = (EditText) findViewById(R.id.user_register_username_email);
		mEmail = (EditText) findViewById(R.id.user_register_email);
		mPassword = (EditText) findViewById(R.id.user_register_password_email);
		mPasswordConfirm = (EditText) findViewById(R.id.user_register_password_confirm_email);
		findViewById(R.id.user_register_confirm_email).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.user_register_confirm_email) {
			return;
		}
		String userName = mUserName.getText().toString().trim();
		String email = mEmail.getText().toString().trim();
		String password = mPassword.getText().toString();
		// The username only has to be non-empty after trimming.
		if (userName.length() == 0) {
			ToastUtil.toastShow(mContext, R.string.input_username);
			mUserName.requestFocus();
		} else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
			ToastUtil.toastShow(mContext, R.string.input_email);
			mEmail.requestFocus();
		} else if (password.length() < 6 || password.length() > 20) {
			ToastUtil.toastShow(mContext, R.string.input_password_byrule);
			mPassword.requestFocus();
		} else if (password.contains(" ")) {
			ToastUtil.toastShow(mContext, R.string.input_password_nosupport_sp_char);
			mPassword.requestFocus();
		} else if (!password.equals(mPasswordConfirm.getText().toString())) {
			ToastUtil.toastShow(mContext, R.string.diff_password);
			mPasswordConfirm.requestFocus();
		} else {
			// Arguments are passed in the order user name, password, email.
			mUserSignupEmailModel.signByEmail(this, userName, password, email);
		}
	}

	@Override
	public void OnHttpResponse(HttpApi api) {
		if (api.getClass() == EcAuthDefaultSignupApi.class) {
			// The message is posted on every signup reply, whether or not the dialog below is
			// shown.
			Message msgUpdate = new Message();
			msgUpdate.what = 10009;
			EventBus.getDefault().post(msgUpdate);
			// DialogRegister appears only when the reply's user has is_completed set.
			if (((EcAuthDefaultSignupApi) api).response.user.is_completed) {
				new DialogRegister(mContext).show();
			}
		}
	}
}
