/*
 * Signs the user in with a user name and password, or through WeChat authorization, and then sends
 * them on. A password sign-in goes through UserSigninModel. A WeChat request goes out through the
 * WeChat SDK, and its result comes back as an EventBus Message in onEvent, which hands the code to
 * UserAuthSocialModel. Both models answer in OnHttpResponse, which leads into signedIn. An
 * incomplete profile goes to CompleteInformationActivity; otherwise loginSuccess broadcasts, binds
 * push, opens any pending link and finishes. EventBus registration starts in onCreate and ends in
 * onDestroy.
 */
package module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import appcore.model.AppDataCenter;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.beitaimaoyi.xinlingshou.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import brarilia.SESSION;
import brarilia.model.UserAuthSocialModel;
import brarilia.model.UserSigninModel;
import brarilia.protocol.EcAuthSigninApi;
import brarilia.protocol.EcAuthSocialApi;
import brarilia.protocol.USER;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

/**
 * 登录页面。extra "link"：登录成功后打开的链接（需要登录的 deeplink）。
 * 账号未完善资料时先进入 CompleteInformationActivity。
 */
public class UserLoginActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {

	/**
	 * 微信授权结果：Message.obj 为 SendAuth.Resp，由微信回调页面发出。
	 */
	public static final int WEIXIN_AUTH = 10011;
	/**
	 * 第三方登录的 vendor：微信
	 */
	public static final int VENDOR_WEIXIN = 1;

	private EditText mUserName;
	private EditText mPassword;
	private MyProgressDialog mProDialog;
	private UserSigninModel mUserSigninModel;
	private UserAuthSocialModel mUserAuthSocialModel;
	private IWXAPI mWeixinAPI;
	/**
	 * Link to open after a successful sign-in; null or empty means nothing is opened.
	 */
	private String mLink;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_login);
		mLink = getIntent().getStringExtra("link");
		mProDialog = new MyProgressDialog(this);
		mUserSigninModel = new UserSigninModel(this);
		mUserAuthSocialModel = new UserAuthSocialModel(this);

		((TextView) findViewById(R.id.user_top_view_title)).setText(R.string.login);
		mUserName = (EditText) findViewById(R.id.login_username);
		mPassword = (EditText) findViewById(R.id.login_password);
		findViewById(R.id.user_top_view_back).setOnClickListener(this);
		findViewById(R.id.user_top_view_right).setOnClickListener(this);
		findViewById(R.id.login_button).setOnClickListener(this);
		findViewById(R.id.login_find_password).setOnClickListener(this);
		findViewById(R.id.login_wechat).setOnClickListener(this);
		// The social sign-in row is made visible only here, and only when the app data enables
		// WeChat sign-in.
		if (AppDataCenter.getInstance().isWeChatSigninEnable()) {
			findViewById(R.id.login_social_layout).setVisibility(View.VISIBLE);
		}

		// The guard keeps a second call from subscribing twice; this subscription is what lets
		// onEvent receive the WeChat result.
		if (!EventBus.getDefault().isregister(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.user_top_view_back:
				finish();
				overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
				break;
			case R.id.user_top_view_right:
				startActivity(new Intent(this, RequestCodeActivity.class));
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			case R.id.login_find_password:
				startActivity(new Intent(this, UserFindPasswordActivity.class));
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			case R.id.login_button:
				// The user name is trimmed but the password is not, so spaces in a password are
				// sent as typed; an empty field shows a toast and takes focus instead of sending.
				String userName = mUserName.getText().toString().trim();
				String password = mPassword.getText().toString();
				if (userName.length() == 0) {
					ToastUtil.toastShow(this, R.string.input_username);
					mUserName.requestFocus();
				} else if (password.length() == 0) {
					ToastUtil.toastShow(this, R.string.please_input_password_no_null);
					mPassword.requestFocus();
				} else {
					mUserSigninModel.signin(this, userName, password, mProDialog.mDialog);
				}
				break;
			case R.id.login_wechat:
				weixinLogin();
				break;
		}
	}

	/**
	 * 微信授权登录：没有安装微信时无法授权，只提示
	 */
	private void weixinLogin() {
		String appId = AppDataCenter.getInstance().getWeChatAppId();
		if (mWeixinAPI == null) {
			// The WeChat API is built and registered with the configured app id once, on the first
			// tap, and is reused after that.
			mWeixinAPI = WXAPIFactory.createWXAPI(this, appId, true);
			mWeixinAPI.registerApp(appId);
		}
		if (!mWeixinAPI.isWXAppInstalled()) {
			ToastUtil.toastShow(this, R.string.not_weixin);
			return;
		}
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = getPackageName();
		mWeixinAPI.sendReq(req);
	}

	public void onEvent(Object event) {
		Message msg = (Message) event;
		// Only an authorization response with ERR_OK goes on to sign-in; a cancelled or failed one
		// is dropped without a message.
		if (msg.what == WEIXIN_AUTH && msg.obj instanceof SendAuth.Resp) {
			SendAuth.Resp resp = (SendAuth.Resp) msg.obj;
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				mUserAuthSocialModel.authLogin(this, VENDOR_WEIXIN, resp.code, resp.openId, mProDialog.mDialog);
			}
		} else if (msg.what == 10001 && SESSION.getInstance().getIsLogin()) {
			// 注册成功并已登录：登录页面也不再需要
			loginSuccess();
		}
	}

	@Override
	public void OnHttpResponse(HttpApi api) {
		if (api.getClass() == EcAuthSigninApi.class) {
			// Both sign-in routes end in the same handling, chosen by the exact class of the
			// finished request.
			signedIn(((EcAuthSigninApi) api).response.user);
		} else if (api.getClass() == EcAuthSocialApi.class) {
			signedIn(((EcAuthSocialApi) api).response.user);
		}
	}

	private void signedIn(USER user) {
		// An incomplete profile replaces this page with CompleteInformationActivity and skips the
		// success toast, the broadcast, the push binding and the link.
		if (!user.is_completed) {
			startActivity(new Intent(this, CompleteInformationActivity.class));
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			finish();
			return;
		}
		ToastUtil.toastShow(this, R.string.login_success);
		loginSuccess();
	}

	private void loginSuccess() {
		Message msg = new Message();
		// Tells other EventBus subscribers that sign-in finished, using message code 10009.
		msg.what = 10009;
		EventBus.getDefault().post(msg);
		// The push account is bound to the session's user id; both outcomes are only logged, so a
		// failed binding does not stop sign-in.
		PushServiceFactory.getCloudPushService().bindAccount(SESSION.getInstance().getID(), new CommonCallback() {
			@Override
			public void onSuccess(String s) {
				Log.d("LYP", "推送绑定成功：" + s);
			}

			@Override
			public void onFailed(String s, String s1) {
				Log.d("LYP", "推送绑定失败：" + s + "::s1:" + s1);
			}
		});
		if (mLink != null && mLink.length() > 0) {
			DeepLinkingUtils.showDeepLinking(this, mLink);
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This pairs with the registration in onCreate, so a destroyed page stops receiving
		// events.
		if (EventBus.getDefault().isregister(this)) {
			EventBus.getDefault().unregister(this);
		}
	}
}
