/*
 * Lets the user top up a balance by entering an amount and picking WeChat, Alipay or UnionPay; the
 * server reply from RechargeModel is then handed to the matching payment SDK. pay_code tracks the
 * radio selection, and requestPayCode snapshots it when a request is sent. Alipay and UnionPay
 * results come back through onActivityResult, while WeChat outcomes arrive as EventBus messages in
 * onEvent. Each path toggles between the success panel and the withdraw panel. The WeChat API
 * object is created once in onCreate and handles both the launching intent and later ones
 * delivered through onNewIntent.
 */
package module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import appcore.model.AppDataCenter;

import com.beitaimaoyi.xinlingshou.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.tradecore.alixpay.AlixPayActivity;

import brarilia.model.RechargeModel;
import brarilia.protocol.RechargeApi;

import uikit.component.BaseActivity;
import uikit.component.ToastUtil;

public class RechargeActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse, IWXAPIEventHandler {
    private EditText etMoney;
    private RadioButton rbWeixin;
    private RadioButton rbAlipay;
    private RadioButton rbUnionpay;
    /**
     * Starts as the WeChat code, which is used if the radio group never reports a change.
     */
    private String pay_code = "wxpay.app";
    /**
     * Copied from pay_code only when a request is sent; OnHttpResponse reads this field, not
     * pay_code.
     */
    private String requestPayCode = pay_code;
    private RechargeModel rechargeModel;
    private IWXAPI mWeixinAPI = null;
    private LinearLayout llSucceed;
    private LinearLayout llWithdraw;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        if (!EventBus.getDefault().isregister(this))
            EventBus.getDefault().register(this);
        findViewById(R.id.user_top_view_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.user_top_view_title)).setText("充值");
        llSucceed = (LinearLayout) findViewById(R.id.ll_succeed);
        llWithdraw = (LinearLayout) findViewById(R.id.ll_withdraw);
        etMoney = (EditText) findViewById(R.id.et_money);
        rbWeixin = (RadioButton) findViewById(R.id.rb_weixin);
        rbAlipay = (RadioButton) findViewById(R.id.rb_alipay);
        rbUnionpay = (RadioButton) findViewById(R.id.rb_unionpay);
        findViewById(R.id.button_ok).setOnClickListener(this);
        findViewById(R.id.button_detail).setOnClickListener(this);
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);

        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        if (mWeixinAPI == null) {
            // Created once with the app id from AppDataCenter and registered under the same id
            // before any intent is passed to it.
            mWeixinAPI = WXAPIFactory.createWXAPI(this, AppDataCenter.getInstance().getWeChatAppId());
            mWeixinAPI.registerApp(AppDataCenter.getInstance().getWeChatAppId());
        }
        // Lets the WeChat SDK inspect the launching intent and call back onReq or onResp on this
        // activity if the intent carries a WeChat message.
        mWeixinAPI.handleIntent(this.getIntent(), this);

        rechargeModel = new RechargeModel(this);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // Only the three known buttons change pay_code; any other id keeps the previous
                // code.
                switch (i) {
                    case R.id.rb_weixin:
                        pay_code = "wxpay.app";
                        break;
                    case R.id.rb_alipay:
                        pay_code = "alipay.app";
                        break;
                    case R.id.rb_unionpay:
                        pay_code = "unionpay.app";
                        break;
                    default:
                        break;
                }

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_ok:
                String moneyStr = etMoney.getText().toString().trim();
                if (TextUtils.isEmpty(moneyStr)) {
                    ToastUtil.toastShow(this, "请输入金额！");
                } else {
                    // moneyStr that does not parse as a number is refused. Amounts under 1 are
                    // rejected, so "0.5" is refused and "1" passes. The trimmed text, not the
                    // parsed value, is what gets sent.
                    double money;
                    try {
                        money = Double.parseDouble(moneyStr);
                    } catch (NumberFormatException e) {
                        ToastUtil.toastShow(this, "请输入金额！");
                        // Leaving the switch here skips the request, since money was never
                        // assigned.
                        break;
                    }
                    if (money < 1) {
                        ToastUtil.toastShow(this, "充值金额不能小于1元！");
                    } else {
                        requestPayCode = pay_code;
                        // The trimmed text and the current code are sent; the reply arrives
                        // asynchronously in OnHttpResponse.
                        rechargeModel.getRecharge(this, moneyStr, pay_code, "");
                    }
                }
                break;
            case R.id.button_detail:
                Intent intent = new Intent(this, BalanceDetailActivity.class);
                startActivity(intent);
                break;
            case R.id.user_top_view_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the SDK brings this activity back with a new intent instead of a fresh instance,
        // that intent is handled here.
        mWeixinAPI.handleIntent(intent, this);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == RechargeApi.class) {
            // The pay_code sent with the request decides the channel, even if the radio
            // selection changed after the request.
            if (requestPayCode.equals("alipay.app")) {//支付宝支付
                Log.d("LYP", "2222");
                Intent intent = new Intent(this, AlixPayActivity.class);
                intent.putExtra(AlixPayActivity.ALIPAY, rechargeModel.bean.alipay);
                intent.putExtra(AlixPayActivity.IS_BASE, false);
                // Request code 100 marks the Alipay result in onActivityResult; any other request
                // code is treated there as a UnionPay result.
                startActivityForResult(intent, 100);
            } else if (requestPayCode.equals("wxpay.app")) {//微信支付
                Log.d("LYP", "3333");
                // Without the WeChat app installed, a toast is shown and no payment starts.
                // Otherwise the server's wxpay fields are copied one-to-one into the PayReq, with
                // packages going to packageValue.
                if (mWeixinAPI.isWXAppInstalled()) {
                    PayReq req = new PayReq();
                    req.appId = rechargeModel.bean.wxpay.appid;
                    req.partnerId = rechargeModel.bean.wxpay.mch_id;
                    req.prepayId = rechargeModel.bean.wxpay.prepay_id;
                    req.nonceStr = rechargeModel.bean.wxpay.nonce_str;
                    req.timeStamp = rechargeModel.bean.wxpay.timestamp;
                    req.packageValue = rechargeModel.bean.wxpay.packages;
                    req.sign = rechargeModel.bean.wxpay.sign;
                    mWeixinAPI.sendReq(req);
                } else {
                    ToastUtil.toastShow(this, R.string.not_weixin);
                }
            } else if (requestPayCode.equals("unionpay.app")) {//银联支付
                // A null transaction number shows an order error instead of launching the UnionPay
                // payment.
                if (rechargeModel.bean.unionpay.tn != null)
                    UPPayAssistEx.startPay(this, null, null, rechargeModel.bean.unionpay.tn, "00");
                else
                    ToastUtil.toastShow(this, R.string.order_error);
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For Alipay, only a "pay_result" of success shows the success panel; anything else leaves
        // the panels unchanged.
        if (requestCode == 100) {//支付宝支付返回
            if (data != null && "success".equalsIgnoreCase(data.getStringExtra("pay_result"))) {
                llSucceed.setVisibility(View.VISIBLE);
                llWithdraw.setVisibility(View.INVISIBLE);
                Log.d("LYP", "支付宝成功");
            }
        } else {//银联支付返回
            // A null intent or null extras gives a null result, which leaves the panels unchanged.
            // So does any value other than success, fail or cancel, compared without regard to
            // case.
            String result = data != null && data.getExtras() != null ? data.getExtras().getString("pay_result") : null;
            Log.d("LYP", "返回：" + result);
            if (result != null) {
                if (result.equalsIgnoreCase("success")) {
                    ToastUtil.toastShow(this, "充值成功！");
                    llSucceed.setVisibility(View.VISIBLE);
                    llWithdraw.setVisibility(View.INVISIBLE);
                } else if (result.equalsIgnoreCase("fail")) {
                    ToastUtil.toastShow(this, R.string.pay_fail);
                    llSucceed.setVisibility(View.INVISIBLE);
                    llWithdraw.setVisibility(View.VISIBLE);
                } else if (result.equalsIgnoreCase("cancel")) {
                    ToastUtil.toastShow(this, R.string.canceled_pay);
                    llSucceed.setVisibility(View.INVISIBLE);
                    llWithdraw.setVisibility(View.VISIBLE);
                }

            }
        }

    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
    }

    public void onEvent(Object event) {
        Message message = (Message) event;
        // Every event is cast to Message. Code 10017 shows the success panel and 10029 the
        // withdraw panel, and other codes change nothing.
        if (message.what == 10017) {
            llSucceed.setVisibility(View.VISIBLE);
            llWithdraw.setVisibility(View.INVISIBLE);
            Log.d("LYP", "微信支付成功");
        } else if (message.what == 10029) {
            Log.d("LYP", "微信支付宝支付失败");
            llSucceed.setVisibility(View.INVISIBLE);
            llWithdraw.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus stops delivering to a destroyed
        // activity.
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
