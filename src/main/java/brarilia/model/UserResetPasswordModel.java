/*
 * Sends the two password-recovery requests: resetByMobile posts a mobile number, SMS code and new
 * password, and resetByEmail posts an email address. Each call fills a fresh protocol API object,
 * flattens its request JSON into a map for the Retrofit service, and subscribes a
 * ProgressSubscriber. Its onNext decrypts the reply, parses it into the API object's response and
 * hands that object to the caller's HttpApiResponse. The two methods keep separate API fields and
 * separate apiURI keys in subscriberCenter, so a mobile reset and an email reset are tracked
 * independently.
 */
package brarilia.model;

import android.app.Dialog;
import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.EcAuthDefaultResetApi;
import brarilia.protocol.EcAuthMobileResetApi;

/**
 * 找回密码：手机号 + 短信验证码重设密码，或向注册邮箱发送重置密码邮件
 */
public class UserResetPasswordModel extends BaseModel {
    /**
     * Replaced on every resetByMobile call; the subscriber's onNext reads this field, not a local,
     * so it parses into whichever API object the latest call stored.
     */
    private EcAuthMobileResetApi mEcAuthMobileResetApi;
    private EcAuthDefaultResetApi mEcAuthDefaultResetApi;

    public UserResetPasswordModel(Context context) {
        super(context);
    }

    public void resetByMobile(HttpApiResponse businessResponse, String mobile, String code, String password, Dialog dialog) {
        mEcAuthMobileResetApi = new EcAuthMobileResetApi();
        mEcAuthMobileResetApi.request.mobile = mobile;
        mEcAuthMobileResetApi.request.code = code;
        mEcAuthMobileResetApi.request.password = password;
        mEcAuthMobileResetApi.httpApiResponse = businessResponse;

        // Stays the empty map if toJson throws; the exception is only printed and the request
        // still goes out with this map.
        Map<String, Object> map = new HashMap<>();
        try {
            map = Utils.transformJsonToMap(mEcAuthMobileResetApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcAuthMobileResetApi.EcAuthMobileResetService service = retrofit.create(EcAuthMobileResetApi.EcAuthMobileResetService.class);
        Observable<JSONObject> observable = service.getEcAuthMobileReset(map);
        // Clears whatever is saved under this apiURI; the new subscriber is saved under the same
        // key at the end of the method, so one key holds one subscription.
        subscriberCenter.unSubscribe(EcAuthMobileResetApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    // A non-zero error code skips parsing and the caller's callback and only shows
                    // the server's description as a toast; a null body with code 0 also reaches no
                    // callback.
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject data = decryptData(jsonObject);
                            // Parsing comes before OnHttpResponse so the callback can read the
                            // filled response from the API object it receives.
                            mEcAuthMobileResetApi.response.fromJson(data);
                            mEcAuthMobileResetApi.httpApiResponse.OnHttpResponse(mEcAuthMobileResetApi);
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
        // Saved after subscribing, under the key cleared above, so the next call for the same URI
        // can drop it.
        subscriberCenter.saveSubscription(EcAuthMobileResetApi.apiURI, subscriber);
    }

    public void resetByEmail(HttpApiResponse businessResponse, String email, Dialog dialog) {
        // Only the email field is set; the reply goes through the same decrypt, parse and callback
        // path as resetByMobile, under its own apiURI key.
        mEcAuthDefaultResetApi = new EcAuthDefaultResetApi();
        mEcAuthDefaultResetApi.request.email = email;
        mEcAuthDefaultResetApi.httpApiResponse = businessResponse;

        Map<String, Object> map = new HashMap<>();
        try {
            map = Utils.transformJsonToMap(mEcAuthDefaultResetApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcAuthDefaultResetApi.EcAuthDefaultResetService service = retrofit.create(EcAuthDefaultResetApi.EcAuthDefaultResetService.class);
        Observable<JSONObject> observable = service.getEcAuthDefaultReset(map);
        subscriberCenter.unSubscribe(EcAuthDefaultResetApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject data = decryptData(jsonObject);
                            mEcAuthDefaultResetApi.response.fromJson(data);
                            mEcAuthDefaultResetApi.httpApiResponse.OnHttpResponse(mEcAuthDefaultResetApi);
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
        subscriberCenter.saveSubscription(EcAuthDefaultResetApi.apiURI, subscriber);
    }
}
