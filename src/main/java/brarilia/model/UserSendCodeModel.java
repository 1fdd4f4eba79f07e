/*
 * Requests an SMS verification code for a mobile number. getCode builds the request from the
 * number, flattens it into a map for the Retrofit service and subscribes one of two subscribers,
 * chosen by whether a dialog was passed: a ProgressSubscriber or a NormalSubscriber. Both have the
 * same onNext: on error code 0 it decrypts and parses the reply into the API object and calls the
 * caller's HttpApiResponse, and on any other code it shows the error description.
 */
package brarilia.model;

import android.app.Dialog;
import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;
import network.retrofit.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.EcAuthMobileSendApi;

/**
 * 发送短信验证码
 */
public class UserSendCodeModel extends BaseModel {
    /**
     * Reassigned on each getCode call and read from the field by whichever subscriber is active
     * when the reply arrives.
     */
    private EcAuthMobileSendApi mEcAuthMobileSendApi;

    public UserSendCodeModel(Context context) {
        super(context);
    }

    public void getCode(HttpApiResponse businessResponse, String mobile, Dialog dialog) {
        mEcAuthMobileSendApi = new EcAuthMobileSendApi();
        mEcAuthMobileSendApi.request.mobile = mobile;
        mEcAuthMobileSendApi.httpApiResponse = businessResponse;

        // Stays the empty map if toJson throws; the exception is only printed and the request is
        // still sent.
        Map<String, Object> map = new HashMap<>();
        try {
            map = Utils.transformJsonToMap(mEcAuthMobileSendApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcAuthMobileSendApi.EcAuthMobileSendService service = retrofit.create(EcAuthMobileSendApi.EcAuthMobileSendService.class);
        Observable<JSONObject> observable = service.getEcAuthMobileSend(map);
        // Cleared before either branch runs, and both branches save their subscriber under this
        // same key, so the dialog choice does not change how the request is tracked.
        subscriberCenter.unSubscribe(EcAuthMobileSendApi.apiURI);
        // A null dialog sends the code quietly, as OrderPriceModel does.
        if (dialog != null) {
            ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
                @Override
                public void onNext(JSONObject jsonObject) {
                    try {
                        if (getErrorCode() == 0) {
                            if (jsonObject != null) {
                                JSONObject data = decryptData(jsonObject);
                                mEcAuthMobileSendApi.response.fromJson(data);
                                mEcAuthMobileSendApi.httpApiResponse.OnHttpResponse(mEcAuthMobileSendApi);
                            }
                        } else {
                            showToast(getErrorDesc());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast(e.getMessage());
                    }
                }
            };
            CoreUtil.subscribe(observable, subscriber);
            subscriberCenter.saveSubscription(EcAuthMobileSendApi.apiURI, subscriber);
        } else {
            // Same body as the ProgressSubscriber branch above; a change to how the reply is
            // handled has to be made in both.
            NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
                @Override
                public void onNext(JSONObject jsonObject) {
                    try {
                        if (getErrorCode() == 0) {
                            if (jsonObject != null) {
                                JSONObject data = decryptData(jsonObject);
                                mEcAuthMobileSendApi.response.fromJson(data);
                                mEcAuthMobileSendApi.httpApiResponse.OnHttpResponse(mEcAuthMobileSendApi);
                            }
                        } else {
                            showToast(getErrorDesc());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast(e.getMessage());
                    }
                }
            };
            CoreUtil.subscribe(observable, subscriber);
            // Saved under the same apiURI as in the dialog branch, so a later getCode call clears
            // it either way.
            subscriberCenter.saveSubscription(EcAuthMobileSendApi.apiURI, subscriber);
        }
    }
}
