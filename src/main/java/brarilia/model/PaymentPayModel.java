/*
 * Starts payment of an order. The order id, payment code and pay password are put into an
 * EcPaymentPayApi request, flattened into a map and sent through a progress subscriber. On error
 * code 0 the decrypted reply is parsed, and its alipay, alipay_new, wxpay and unionpay parts are
 * copied into the public fields. The caller's HttpApiResponse is notified after that copy, so the
 * listener can read the payment details from this model. Other codes and JSON failures show a
 * toast.
 */
package brarilia.model;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.EcPaymentPayApi;
import brarilia.protocol.PAYMENT_ALIPAY;
import brarilia.protocol.PAYMENT_UNIONPAY;
import brarilia.protocol.PAYMENT_WXPAY;

public class PaymentPayModel extends BaseModel {
    private EcPaymentPayApi mEcPaymentPayApi;

    /**
     * These four fields hold what the last successful response carried for each payment channel.
     * All four are overwritten together on success and left as they were on failure.
     */
    public PAYMENT_ALIPAY alipay;
    public PAYMENT_ALIPAY alipay_new;
    public PAYMENT_WXPAY wxpay;
    public PAYMENT_UNIONPAY unionpay;

    public PaymentPayModel(Context context) {
        super(context);
    }

    /**
     * 支付订单
     */
    public void pay(HttpApiResponse businessResponse, String orderId, String code, Dialog dialog, String pay_password) {
        mEcPaymentPayApi = new EcPaymentPayApi();
        // orderId must be a decimal integer string, so "1024" becomes 1024. Any other text makes
        // parseInt throw NumberFormatException, and nothing is sent.
        mEcPaymentPayApi.request.order = Integer.parseInt(orderId);
        mEcPaymentPayApi.request.code = code;
        mEcPaymentPayApi.request.pay_password = pay_password;
        mEcPaymentPayApi.httpApiResponse = businessResponse;
        Map<String, Object> map = new HashMap<>();
        try {
            // If serialization fails, the empty map is kept and the request still goes out.
            map = Utils.transformJsonToMap(mEcPaymentPayApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcPaymentPayApi.EcPaymentPayService paymentPayService = retrofit.create(EcPaymentPayApi.EcPaymentPayService.class);
        Observable<JSONObject> observable = paymentPayService.getEcPaymentPay(map);

        subscriberCenter.unSubscribe(EcPaymentPayApi.apiURI);

        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    // The error code is logged before branching, so every reply leaves a trace
                    // whether it succeeded or not.
                    Log.d("LYP", "状态码：" + getErrorCode());
                    switch (getErrorCode()) {
                        case 0:
                            if (jsonObject != null) {
                                jsonObject = decryptData(jsonObject);
                                Log.d("LYP", "成功111：" + JSONObjectInstrumentation.toString(jsonObject));
                                mEcPaymentPayApi.response.fromJson(jsonObject);
                                alipay = mEcPaymentPayApi.response.alipay;
                                alipay_new = mEcPaymentPayApi.response.alipay_new;
                                wxpay = mEcPaymentPayApi.response.wxpay;
                                unionpay = mEcPaymentPayApi.response.unionpay;

                                mEcPaymentPayApi.httpApiResponse.OnHttpResponse(mEcPaymentPayApi);
                            }
                            break;

                        default:
                            showToast(getErrorDesc());
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(e.getMessage());
                }
            }
        };
        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(EcPaymentPayApi.apiURI, subscriber);
    }
}
