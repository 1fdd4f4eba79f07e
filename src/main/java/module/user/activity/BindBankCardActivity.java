/*
 * Binds a bank card to the signed-in user. The user's name and ID number come from the session
 * user, and a verification code goes to that user's stored phone. The card number, phone and code
 * are submitted only after they pass local checks. Both network calls report back through
 * OnHttpResponse, which tells them apart by the class of the returned api object: a code-sent
 * reply starts a 60-second resend countdown, and a bind reply closes the screen.
 */
package module.user.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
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
import brarilia.model.BindBankCardModel;
import brarilia.model.UserSendCodeModel;
import brarilia.protocol.BindBankCardApi;
import brarilia.protocol.EcAuthMobileSendApi;
import brarilia.protocol.USER;

import uikit.component.BaseActivity;
import uikit.component.ToastUtil;

public class BindBankCardActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {
	private EditText et_bankcard, et_phone, et_code;
	private TextView tvYanzheng, tvPhone;
	/**
	 * Parsed from the session's user JSON in onCreate. Its username is masked for display and is
	 * also the target of the verification code.
	 */
	private USER user;
	private UserSendCodeModel userSendCodeModel;
	private BindBankCardModel bindBankCardModel;
	private CountDownTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_bankcard);
		findViewById(R.id.user_top_view_back).setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.user_top_view_title);
		TextView tv_name = (TextView) findViewById(R.id.tv_name);
		TextView tv_idcard = (TextView) findViewById(R.id.tv_idcard);
		et_bankcard = (EditText) findViewById(R.id.et_bankcard);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_code = (EditText) findViewById(R.id.et_code);
		tvYanzheng = (TextView) findViewById(R.id.tv_yanzheng);
		tvPhone = (TextView) findViewById(R.id.tv_phone);
		findViewById(R.id.button_bind_card).setOnClickListener(this);
		tvYanzheng.setOnClickListener(this);

		title.setText("添加银行卡");
		String data = SESSION.getInstance().getUserInfo();
		Gson gson = new Gson();
		user = GsonInstrumentation.fromJson(gson, data, USER.class);
		// Keeps the first three and last four characters around four asterisks, so an 11-character
		// username shows as 3 + 4 + 4 characters. A username shorter than four characters makes
		// substring throw.
		tvPhone.setText("验证码将发送到" + user.username.substring(0, 3) + "****"
				+ user.username.substring(user.username.length() - 4, user.username.length()) + "的号码上");
		tv_name.setText(user.real_name);
		tv_idcard.setText(user.id_number);
		userSendCodeModel = new UserSendCodeModel(this);
		bindBankCardModel = new BindBankCardModel(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_top_view_back:
			finish();
			break;
		case R.id.tv_yanzheng:
			// The code goes to the session user's username, not to the number typed in et_phone.
			userSendCodeModel.getCode(this, user.username, null);
			break;
		case R.id.button_bind_card:
			// Nothing is sent unless all three fields pass judgeContent.
			if (judgeContent()) {
				bindBankCardModel.getBindBankCard(this, et_bankcard.getText().toString().trim(), et_phone.getText()
						.toString().trim(), et_code.getText().toString().trim());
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
		} else if (api.getClass() == BindBankCardApi.class) {
			ToastUtil.toastShow(this, "绑定成功！");
			this.finish();
		}
	}

	private void timer() {
		// Disabling the label blocks repeat code requests until onFinish re-enables it.
		tvYanzheng.setEnabled(false);
		tvYanzheng.setTextColor(getResources().getColor(R.color.text_666));
		// Runs 60000 ms with a tick each 1000 ms. Each tick shows the whole seconds left by
		// integer division, so 45500 ms shows 45.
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

	@Override
	protected void onDestroy() {
		// The timer stays null if no code was ever sent. Cancelling stops later ticks from writing
		// to views of a destroyed activity.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 验证输入
	 */
	private boolean judgeContent() {
		// Checks run card, phone, then code, and stop at the first failure so only one toast
		// shows.
		if (!InPutContentUtils.checkBankCard(et_bankcard.getText().toString().trim())) {
			ToastUtil.toastShow(this, "请输入正确的银行卡号！");
			return false;
		} else if (!InPutContentUtils.isPhone(et_phone.getText().toString().trim())) {
			ToastUtil.toastShow(this, "请输入正确的手机号！");
			return false;
		} else if (et_code.getText().length() != 6) {
			ToastUtil.toastShow(this, "验证码位数不正确！");
			return false;
		}
		return true;
	}

}
