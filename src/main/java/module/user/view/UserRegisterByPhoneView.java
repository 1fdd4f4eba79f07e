/*
 * Provides the phone-number sign-up form: it styles its child views once inflation finishes,
 * checks the input locally, and then runs a three-step server exchange whose results all arrive in
 * OnHttpResponse. Tapping the code button first verifies the mobile number. Only when that verify
 * response arrives does it request an SMS code, and the send response locks the button behind a
 * 60-second countdown. Tapping confirm validates every field and submits the signup with the
 * static invite code. The signup response marks the user logged in, posts an EventBus message, may
 * show the registration dialog, and binds the session ID to the push service.
 */
package module.user.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.beitaimaoyi.xinlingshou.R;

import foundation.eventbus.EventBus;
import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.user.activity.UserRegisterActivity;
import module.user.utils.InPutContentUtils;

import brarilia.SESSION;
import brarilia.model.UserSendCodeModel;
import brarilia.model.UserSignupMobileModel;
import brarilia.model.UserVerifyMobileModel;
import brarilia.protocol.EcAuthMobileSendApi;
import brarilia.protocol.EcAuthMobileSignupApi;
import brarilia.protocol.EcAuthMobileVerifyApi;

import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

/**
 * The view is its own HTTP callback, so each model call passes this and the reply comes back to
 * OnHttpResponse.
 */
public class UserRegisterByPhoneView extends LinearLayout implements View.OnClickListener, HttpApiResponse
{

	private EditText mPhoneNumber;
	private EditText mVerifica_code;
	private TextView mGetVerifica_code;
	private EditText mPassword;
	private EditText mPasswordConfirm;
	private TextView mPassword_des;
	private Button mConfirm;
	private LinearLayout mProtocol_ll;
	private TextView mProtocol_des;
	private TextView mProtocol;
	private UserSignupMobileModel mUserSignUserSignupMobileModel;
	private UserVerifyMobileModel mUserVerifyMobileModel;
	private UserSendCodeModel mUserSendCodeModel;
	/**
	 * These three hold the last values read from the form; mPhoneNumberStr must still hold the
	 * number when the verify reply arrives, because that reply uses it to request the code.
	 */
	private String mPhoneNumberStr;
	private String mPasswordStr;
	private String mVerifyCode;
	/**
	 * Shared rounded background for the code button, reused by TimeCount.onFinish to restore its
	 * enabled look after the gray countdown background.
	 */
	private GradientDrawable mGd;
	private MyProgressDialog mProDialog;
	private Context mContext;
	/**
	 * Non-null only while a countdown is running; onDetachedFromWindow cancels it and clears it.
	 */
	private TimeCount time;
	public  static final String NEED_LOGIN="needLogin";
	/**
	 * Starts from the NEED_LOGIN intent extra, but the signup reply forces it to true.
	 */
	private boolean mNeedLogin;

	/**
	 * Static, so one invite code is shared by every instance; it stays null until setCode is
	 * called and is passed to the signup call as it is.
	 */
	private static String code;
	public UserRegisterByPhoneView(Context context)
	{
		super(context);
		mContext = context;
	}

	public UserRegisterByPhoneView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
	}
	private boolean mIsLogin = false;



	public UserRegisterByPhoneView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		mContext = context;
	}

	@TargetApi(21)
	public UserRegisterByPhoneView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		mContext = context;
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		initView();
		// The cast means this view must be inflated inside UserRegisterActivity, or a
		// ClassCastException is thrown here.
		mNeedLogin = ((UserRegisterActivity)mContext).getIntent().getBooleanExtra(NEED_LOGIN, false);
	}

	@TargetApi(16)
	private void initView()
	{
		mProDialog = new MyProgressDialog(mContext);
		mUserSignUserSignupMobileModel = new UserSignupMobileModel(mContext);
		mUserVerifyMobileModel = new UserVerifyMobileModel(mContext);
		mUserSendCodeModel = new UserSendCodeModel(mContext);

		mPhoneNumber = (EditText) findViewById(R.id.user_register_phonenumber);
		mVerifica_code = (EditText) findViewById(R.id.user_register_verifica_code_phone);
		mGetVerifica_code = (TextView) findViewById(R.id.user_register_verifica_code_get_phone);
		mPassword = (EditText) findViewById(R.id.user_register_password_phone);
		mPasswordConfirm = (EditText) findViewById(R.id.user_register_password_confirm_phone);
		mPassword_des = (TextView) findViewById(R.id.user_register_password_des_phone);
		mConfirm = (Button) findViewById(R.id.user_register_confirm_phone);
		mProtocol_ll = (LinearLayout) findViewById(R.id.user_register_protocol_ll_phone);
		mProtocol_des = (TextView) findViewById(R.id.user_register_protocol_des_phone);
		mProtocol = (TextView) findViewById(R.id.user_register_protocol_phone);

		mPhoneNumber.setTextColor(ThemeCenter.getInstance().getTextLightColor());
		mPhoneNumber.setHintTextColor(ThemeCenter.getInstance().getTextGrayColor());
		mPhoneNumber.setTextSize(ThemeCenter.getInstance().getH3Size());
		mVerifica_code.setTextColor(ThemeCenter.getInstance().getTextLightColor());
		mVerifica_code.setTextSize(ThemeCenter.getInstance().getH3Size());
		mVerifica_code.setHintTextColor(ThemeCenter.getInstance().getTextGrayColor());
		// 17.5dp is converted to pixels so the pill shape keeps its size on any screen density.
		int roundRadius = Utils.dip2px(mContext, 17.5f); // 圆角半径
		int fillColor = ThemeCenter.getInstance().getPrimaryColor();// 内部填充颜色
		mGd = new GradientDrawable();
		mGd.setColor(fillColor);
		mGd.setCornerRadius(roundRadius);
		mGetVerifica_code.setBackground(mGd);
		mGetVerifica_code.setTextSize(ThemeCenter.getInstance().getH3Size());
		mGetVerifica_code.setTextColor(ThemeCenter.getInstance().getPrimaryBtnTextColor());
		mPassword.setTextSize(ThemeCenter.getInstance().getH3Size());
		mPassword.setTextColor(ThemeCenter.getInstance().getTextLightColor());
		mPassword.setHintTextColor(ThemeCenter.getInstance().getTextGrayColor());
		mPasswordConfirm.setTextSize(ThemeCenter.getInstance().getH3Size());
		mPasswordConfirm.setTextColor(ThemeCenter.getInstance().getTextLightColor());
		mPasswordConfirm.setHintTextColor(ThemeCenter.getInstance().getTextGrayColor());
		mPassword_des.setTextSize(ThemeCenter.getInstance().getH5Size());
		mPassword_des.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

		// This radius of 6 goes to setCornerRadius without dip conversion, so it is in raw pixels.
		int buttonRadius = 6, buttonFillColor = ThemeCenter.getInstance().getPrimaryColor();
		GradientDrawable buttonDrawable = new GradientDrawable();
		buttonDrawable.setColor(buttonFillColor);
		buttonDrawable.setCornerRadius(buttonRadius);
		mConfirm.setBackground(buttonDrawable);
		mConfirm.setTextSize(ThemeCenter.getInstance().getH3Size());
		mConfirm.setTextColor(ThemeCenter.getInstance().getPrimaryBtnTextColor());
		mProtocol_des.setTextSize(ThemeCenter.getInstance().getH3Size());
		mProtocol_des.setTextColor(ThemeCenter.getInstance().getTextLightColor());
		mProtocol.setTextSize(ThemeCenter.getInstance().getH3Size());
		mProtocol.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
		// All three clickable views route to the single onClick switch below.
		mGetVerifica_code.setOnClickListener(this);
		mConfirm.setOnClickListener(this);
		mProtocol_ll.setOnClickListener(this);
		// The terms label is wrapped in HTML so that Html.fromHtml renders it underlined.
		String str = "<font> <u>" + getResources().getString(com.geek_zoo.xx.R.string.ec_profile) + "</u></font>";
		mProtocol.setText(Html.fromHtml(str));
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.user_register_verifica_code_get_phone:
				// The number is kept in the field because the verify reply reuses it when it asks
				// for the SMS code.
				mPhoneNumberStr = mPhoneNumber.getText().toString().trim();
				if (mPhoneNumberStr == null || mPhoneNumberStr.length() == 0)
				{
					ToastUtil.toastShow(mContext, R.string.input_phone);
					mPhoneNumber.requestFocus();
				}
				else
				{
					// Only the number is verified here; the code itself is requested after this
					// call succeeds, in OnHttpResponse.
					mUserVerifyMobileModel.verifyMobile(this, mPhoneNumberStr, mProDialog.mDialog);
				}
				break;

			case R.id.user_register_confirm_phone:
				verifyContent();
				break;
			case R.id.user_register_protocol_ll_phone:
				// If the terms URL is empty, the tap does nothing.
				if (!AppDataCenter.getInstance().getTermsUrl().equals(""))
				{
					DeepLinkingUtils.showDeepLinking(mContext, AppDataCenter.getInstance().getTermsUrl());
					((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
				break;
		}
	}
	/**
	 * 设置邀请码
	 */
	public static void setCode(String string){
		// The last value set applies to every later signup from any instance.
		code=string;
	}

	/**
	 * Checks run in this order: phone, code, password, confirmation. The first failing check shows
	 * a toast, focuses its field and returns, so the signup request is sent only when all of them
	 * pass.
	 */
	private void verifyContent()
	{
		mPhoneNumberStr = mPhoneNumber.getText().toString();
		mPasswordStr = mPassword.getText().toString();
		mVerifyCode = mVerifica_code.getText().toString();
		String confirmPassword = mPasswordConfirm.getText().toString();
		if (mPhoneNumberStr == null || mPhoneNumberStr.length() == 0)
		{
			ToastUtil.toastShow(mContext, R.string.input_phone);
			mPhoneNumber.requestFocus();
			return;
		}
		else
		{
			// Empty input is caught above; this checks the number's format.
			if (!InPutContentUtils.isPhone(mPhoneNumberStr))
			{
				ToastUtil.toastShow(mContext, "手机号码不正确");
				mPhoneNumber.requestFocus();
				return;
			}

		}
		if (mVerifyCode == null || mVerifyCode.length() == 0)
		{
			ToastUtil.toastShow(mContext, R.string.input_captcha);
			mVerifica_code.requestFocus();
			return;
		}
		else
		{
			// The code must be exactly six characters; for example, "12345" or "1234567" is
			// rejected here.
			if (mVerifyCode.length() != 6)
			{
				ToastUtil.toastShow(mContext, R.string.input_captcha_by_rule);
				mVerifica_code.requestFocus();
				return;
			}
		}
		if (mPasswordStr == null || mPasswordStr.length() == 0)
		{
			ToastUtil.toastShow(mContext, R.string.please_input_password_no_null);
			mPassword.requestFocus();
			return;
		}
		else
		{
			// This rejects only a password made entirely of characters in U+4E00–U+9FA5; a
			// password mixing them with other characters passes this check.
			if (mPasswordStr.matches("^[\\u4e00-\\u9fa5]+$"))
			{
				ToastUtil.toastShow(mContext, R.string.Password_format);
				mPassword.requestFocus();
				return;
			}
			else if (mPasswordStr.length() < 6 || mPasswordStr.length() > 20)
			{
				ToastUtil.toastShow(mContext, R.string.input_password_byrule);
				mPassword.requestFocus();
				return;
			}
			else if (mPasswordStr.contains(" "))
			{
				ToastUtil.toastShow(mContext, R.string.input_password_nosupport_sp_char);
				mPassword.requestFocus();
				return;
			}
			else
			{
				if (confirmPassword == null || confirmPassword.length() == 0)
				{
					ToastUtil.toastShow(mContext, R.string.please_input_sure_password);
					mPasswordConfirm.requestFocus();
					return;
				}
				else if (!mPasswordStr.equals(confirmPassword))
				{
					ToastUtil.toastShow(mContext, R.string.diff_password);
					mPasswordConfirm.requestFocus();
					return;
				}
				else
				{
					Log.d("LYP","邀请码："+code);
					// code may still be null if setCode was never called.
					mUserSignUserSignupMobileModel.singByPhone(UserRegisterByPhoneView.this, mPhoneNumberStr, mPasswordStr, mVerifyCode,code);
				}
			}
		}

	}

	/**
	 * 实现HttpApi类接口OnHttpResponse，获取返回的数据
	 */
	@Override
	public void OnHttpResponse(HttpApi api)
	{

		// Replies are told apart by exact class comparison, so a subclass of these API types would
		// match no branch.
		if (api.getClass() == EcAuthMobileSignupApi.class)
		{
			// Forcing mNeedLogin to true means isLoginSuccess shows the dialog whatever the intent
			// extra said.
			mNeedLogin=true;
			mIsLogin = true;
			Message msgUpdate = new Message();
			msgUpdate.what = 10009;
			EventBus.getDefault().post(msgUpdate);
			// The success dialog appears only when the server reports the user as completed;
			// otherwise the flags are set and nothing is shown.
			if (((EcAuthMobileSignupApi) api).response.user.is_completed){
				isLoginSuccess();
			}
			// 设置绑定账号
			CloudPushService cloudPushService = PushServiceFactory.getCloudPushService();
			// This binds the push account to the session ID; success and failure are only logged
			// and never change the UI.
			cloudPushService.bindAccount(SESSION.getInstance().getID(), new CommonCallback()
			{
				@Override
				public void onSuccess(String s)
				{
					Log.d("LYP", "推送绑定成功：" + s);
				}
				@Override
				public void onFailed(String s, String s1)
				{
					Log.d("LYP", "推送绑定失败：" + s + "::s1:" + s1);
				}
			});

		}else if (api.getClass() == EcAuthMobileVerifyApi.class)
		{
			// Verify succeeded, so the SMS code is now requested for the same number, with a new
			// progress dialog built for this request.
			mUserSendCodeModel.getCode(UserRegisterByPhoneView.this, mPhoneNumberStr, MyProgressDialog.getProgressDialog(mContext, mContext.getResources().getString(R.string.pending_get_code)));
		}
		else if (api.getClass() == EcAuthMobileSendApi.class)
		{
			ToastUtil.toastShow(mContext, R.string.sended);
			// The button is grayed and made unclickable before the countdown starts, so no second
			// code can be requested for 60 seconds.
			mGetVerifica_code.setBackgroundResource(R.drawable.verification_code_bg_gray);
			mGetVerifica_code.setTextColor(ThemeCenter.getInstance().getTextLightColor());
			mGetVerifica_code.setClickable(false);
			// A 60000 ms countdown ticking every 1000 ms gives about one label update per second.
			time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
			time.start();
		}

	}
	/**
	 * Does nothing unless mNeedLogin is set. When it is set, it records the login flag in SESSION
	 * only if mIsLogin is true, and then always shows the registration dialog.
	 */
	public void isLoginSuccess()
	{
		if(mNeedLogin)
		{//true就登录
			if (mIsLogin){
				SESSION.getInstance().setIsLogin(mIsLogin);
			}
			DialogRegister dialogregister=new DialogRegister(mContext);
			dialogregister.show();
		}
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// CountDownTimer.cancel does not call onFinish, so it is called by hand to put the button
		// back in its clickable state; clearing the field marks that no countdown is running.
		if (time != null)
		{
			time.cancel();
			time.onFinish();
			time = null;
		}
	}

	/**
	 * Inner, not static, so it can reach the outer view's button, background and context.
	 */
	class TimeCount extends CountDownTimer
	{
		public TimeCount(long millisInFuture, long countDownInterval)
		{
			super(millisInFuture, countDownInterval);
		}

		@TargetApi(16)
		@Override
		public void onFinish()
		{// 计时完毕时触发
			// This restores everything the send reply changed: label, white text, rounded primary
			// background and clickability.
			mGetVerifica_code.setText(R.string.send_again);
			mGetVerifica_code.setTextColor(Color.parseColor("#FFFFFF"));
			mGetVerifica_code.setBackground(mGd);
			mGetVerifica_code.setClickable(true);
			mGetVerifica_code.requestFocus();
		}

		@Override
		public void onTick(long millisUntilFinished)
		{// 计时过程显示
			// With 59000 ms left this shows "59" followed by the get_again string; integer
			// division drops the leftover milliseconds.
			mGetVerifica_code.setText((millisUntilFinished / 1000) + mContext.getResources().getString(R.string.get_again));
		}
	}
}
