/*
 * Shares a web page to WeChat and receives WeChat's replies in the same screen. On create, the
 * WeChat API is built and registered with the app id from AppDataCenter. An intent that WeChat
 * itself delivers goes to handleIntent, which calls onReq or onResp, and both of them close the
 * screen. Otherwise the share choices are laid out. A tap builds a request from the launching
 * intent's extras, sends it and closes, and the result comes back later as a new WeChat intent to
 * onResp.
 */
package com.beitaimaoyi.xinlingshou.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import appcore.model.AppDataCenter;

import com.beitaimaoyi.xinlingshou.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import foundation.eventbus.EventBus;

import module.user.activity.UserLoginActivity;

import uikit.component.ToastUtil;

/**
 * 分享到微信: a page (SHARE_URL, SHARE_TITLE, SHARE_CONTENT; SHARE_IMG is not sent) to a WeChat
 * chat or the moments, through the WeChat SDK. WeChat also answers here: a sign-in answer goes to
 * the sign-in screen as bus message WEIXIN_AUTH. Without the WeChat app nothing is shared and the
 * screen says so.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler, View.OnClickListener {

    private IWXAPI mApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appId = AppDataCenter.getInstance().getWeChatAppId();
        mApi = WXAPIFactory.createWXAPI(this, appId, false);
        mApi.registerApp(appId);
        // True when the intent carries a WeChat request or response; the callback has then already
        // run and closed the screen, so the share layout must not be set up.
        if (mApi.handleIntent(getIntent(), this)) {
            return;
        }
        // Checked only after handleIntent, so replies are still handled; without the app there is
        // nothing to share to.
        if (!mApi.isWXAppInstalled()) {
            ToastUtil.toastShow(this, R.string.not_weixin);
            finish();
            return;
        }
        setContentView(R.layout.activity_wx_share);
        findViewById(R.id.wx_share_session).setOnClickListener(this);
        findViewById(R.id.wx_share_timeline).setOnClickListener(this);
        findViewById(R.id.wx_share_cancel).setOnClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current, so later reads of the extras see this intent rather than the
        // first one.
        setIntent(intent);
        mApi.handleIntent(intent, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wx_share_session:
                share(SendMessageToWX.Req.WXSceneSession);
                break;
            case R.id.wx_share_timeline:
                share(SendMessageToWX.Req.WXSceneTimeline);
                break;
            default:
                finish();
                break;
        }
    }

    private void share(int scene) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = getIntent().getStringExtra("SHARE_URL");
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = getIntent().getStringExtra("SHARE_TITLE");
        message.description = getIntent().getStringExtra("SHARE_CONTENT");
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Tags each request with its send time in milliseconds, so two shares get different
        // transactions.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        // False means the SDK could not hand the request to WeChat; the screen closes either way.
        if (!mApi.sendReq(req)) {
            ToastUtil.toastShow(this, "分享失败");
        }
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // A sign-in answer is checked first, so its error codes never produce share toasts; post
        // delivers to the subscribers before it returns, so they have the answer before finish
        // runs.
        if (resp instanceof SendAuth.Resp) {
            Message msg = new Message();
            msg.what = UserLoginActivity.WEIXIN_AUTH;
            msg.obj = resp;
            EventBus.getDefault().post(msg);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            ToastUtil.toastShow(this, "分享成功");
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            ToastUtil.toastShow(this, "分享已取消");
        } else {
            ToastUtil.toastShow(this, "分享失败");
        }
        finish();
    }
}
