/*
 * Real-name verification: the user enters a name, an ID card number and a code sent to the phone
 * of the session user. Sending the code and submitting the form both go through models that call
 * back OnHttpResponse, which branches on the api class. On success, the name and a masked ID
 * number are written back into the session's user JSON and the screen closes. A 60-second
 * countdown, held in a field so onDestroy can cancel it, keeps the code from being resent early.
 */
package module.user.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beitaimaoyi.xinlingshou.R;
import com.blueware.agent.android.instrumentation.GsonInstrumentation;
import com.google.gson.Gson;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.user.utils.InPutContentUtils;

import brarilia.SESSION;
import brarilia.model.CertificationModel;
import brarilia.model.UserSendCodeModel;
import brarilia.protocol.CertificationApi;
import brarilia.protocol.EcAuthMobileSendApi;
import brarilia.protocol.USER;

import uikit.component.BaseActivity;
import uikit.component.ToastUtil;

public class CertificationActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {
	private EditText etName, etCode, etIdcard;
	private TextView tvYanzheng, tvPhone;
	private USER user;
	private UserSendCodeModel userSendCodeModel;
	private CertificationModel certificationModel;
	/**
	 * One Gson instance both parses the session user in onCreate and serialises the updated user
	 * after verification succeeds.
	 */
	private Gson gson;
	private CountDownTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_certification);
		findViewById(R.id.user_top_view_back).setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.user_top_view_title);
		etName = (EditText) findViewById(R.id.et_name);
		etIdcard = (EditText) findViewById(R.id.et_idcard);
		etCode = (EditText) findViewById(R.id.et_code);
		tvYanzheng = (TextView) findViewById(R.id.tv_yanzheng);
		tvPhone = (TextView) findViewById(R.id.tv_phone);
		findViewById(R.id.button_ok).setOnClickListener(this);
		tvYanzheng.setOnClickListener(this);

		title.setText("实名认证");
		String data = SESSION.getInstance().getUserInfo();
		gson = new Gson();
		user = GsonInstrumentation.fromJson(gson, data, USER.class);
		// Masks the username to its first three and last four characters. The username needs at
		// least four characters, or substring throws.
		tvPhone.setText("验证码将发送到" + user.username.substring(0, 3) + "****"
				+ user.username.substring(user.username.length() - 4, user.username.length()) + "的号码上");
		userSendCodeModel = new UserSendCodeModel(this);
		certificationModel = new CertificationModel(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_top_view_back:
			finish();
			break;
		case R.id.tv_yanzheng:
			// The code is always sent to the session user's username.
			userSendCodeModel.getCode(this, user.username, null);
			break;
		case R.id.button_ok:
			// judgeContent shows a toast for the first invalid field and blocks the request.
			if (judgeContent()) {
				certificationModel.getCertification(this, etName.getText().toString().trim(),
						etIdcard.getText().toString().trim(), etCode.getText().toString().trim());
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void OnHttpResponse(HttpApi api) {
		if (api.getClass() == EcAuthMobileSendApi.class) {
			ToastUtil.toastShow(this, "验证码已发出！");
			timer();
		} else if (api.getClass() == CertificationApi.class) {
			ToastUtil.toastShow(this, "实名认证成功！");
			// The name and ID are read back from the form when the reply arrives, not kept from
			// the moment of submission.
			user.real_name = etName.getText().toString().trim();
			String idcard = etIdcard.getText().toString().trim();
			// Keeps the first three and last four characters with eleven asterisks between, so an
			// 18-character ID number stays 18 characters long (3 + 11 + 4).
			user.id_number = idcard.substring(0, 3) + "***********"
					+ idcard.substring(idcard.length() - 4, idcard.length());
			String result = GsonInstrumentation.toJson(gson, user);
			// Replaces the stored user JSON so the session now holds the new name and the masked
			// ID.
			SESSION.getInstance().setUserInfo(result);
			this.finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Null when no code was requested. Otherwise cancelling stops ticks from writing to views
		// after destruction.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	private void timer() {
		// Greys out and disables the resend label. The timer then rewrites its text each second
		// with the whole seconds left, and restores the label after 60 seconds.
		tvYanzheng.setEnabled(false);
		tvYanzheng.setTextColor(getResources().getColor(R.color.text_666));
		countDownTimer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				tvYanzheng.setText(millisUntilFinished / 1000 + "秒后可重发");
			}

			@Override
			public void onFinish() {
				tvYanzheng.setEnabled(true);
				tvYanzheng.setText("重新获取验证码");
				tvYanzheng.setTextColor(getResources().getColor(R.color.text_title));
			}
		};
		countDownTimer.start();
	}

	/**
	 * 验证输入
	 */
	private boolean judgeContent() {
		// Checks name, then ID card, then code, stopping at the first failure. Only the code's
		// untrimmed length is checked, and it must be exactly 6.
		if (TextUtils.isEmpty(etName.getText().toString().trim())) {
			ToastUtil.toastShow(this, "请输入姓名！");
			return false;
		} else if (!InPutContentUtils.isIdCard(etIdcard.getText().toString().trim())) {
			ToastUtil.toastShow(this, "身份证号码不正确！");
			return false;
		} else if (etCode.getText().length() != 6) {
			ToastUtil.toastShow(this, "验证码位数不正确！");
			return false;
		}
		return true;
	}
}
