/*
 * Validates an email typed on the find-password page and asks the server to mail a password reset
 * to it. bindData must run after the layout is inflated and before any click, because it creates
 * the model, finds the input and wires the submit button. A reply from the reset request shows a
 * toast and finishes the activity passed to bindData.
 */
package module.user.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.beitaimaoyi.xinlingshou.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import brarilia.model.UserResetPasswordModel;
import brarilia.protocol.EcAuthDefaultResetApi;

import uikit.component.ToastUtil;

/**
 * 邮箱找回密码：向注册邮箱发送重置密码邮件，发送成功后关闭找回密码页面
 */
public class UserFindPasswordByEmailView extends LinearLayout implements View.OnClickListener, HttpApiResponse {

	private Context mContext;
	private Activity mActivity;
	private EditText mEmail;
	private UserResetPasswordModel mUserResetPasswordModel;

	public UserFindPasswordByEmailView(Context context) {
		super(context);
		mContext = context;
	}

	public UserFindPasswordByEmailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public void bindData(Activity activity) {
		mActivity = activity;
		mUserResetPasswordModel = new UserResetPasswordModel(mContext);
		mEmail = (EditText) findViewById(R.id.find_password_email);
		findViewById(R.id.find_password_email_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.find_password_email_submit) {
			String email = mEmail.getText().toString().trim();
			// The trimmed text must match the platform email pattern in full, so an empty field
			// fails and no request is sent.
			if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
				ToastUtil.toastShow(mContext, R.string.input_email);
				mEmail.requestFocus();
				return;
			}
			mUserResetPasswordModel.resetByEmail(this, email, null);
		}
	}

	@Override
	public void OnHttpResponse(HttpApi api) {
		// Only a reply whose class is exactly the default-reset API is handled; any other HttpApi
		// passed here is ignored.
		if (api.getClass() == EcAuthDefaultResetApi.class) {
			ToastUtil.toastShow(mContext, R.string.reset_password_email_sended);
			mActivity.finish();
		}
	}
}
