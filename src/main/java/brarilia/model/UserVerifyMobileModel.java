/*
 * Asks the server about a mobile number before signup. verifyMobile sends only the number through
 * the shared request path: request JSON flattened into a map, a Retrofit service call, and a
 * ProgressSubscriber that decrypts and parses a successful reply into the API object before
 * handing it to the caller's HttpApiResponse. The caller reads the answer from that API object's
 * response; this model keeps no result field of its own.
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

import brarilia.protocol.EcAuthMobileVerifyApi;

/**
 * 校验手机号可否注册
 */
public class UserVerifyMobileModel extends BaseModel {
    private EcAuthMobileVerifyApi mEcAuthMobileVerifyApi;

    public UserVerifyMobileModel(Context context) {
        super(context);
    }

    public void verifyMobile(HttpApiResponse businessResponse, String mobile, Dialog dialog) {
        mEcAuthMobileVerifyApi = new EcAuthMobileVerifyApi();
        mEcAuthMobileVerifyApi.request.mobile = mobile;
        mEcAuthMobileVerifyApi.httpApiResponse = businessResponse;

        Map<String, Object> map = new HashMap<>();
        try {
            // The empty map created above is sent if toJson throws; the exception is only printed.
            map = Utils.transformJsonToMap(mEcAuthMobileVerifyApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcAuthMobileVerifyApi.EcAuthMobileVerifyService service = retrofit.create(EcAuthMobileVerifyApi.EcAuthMobileVerifyService.class);
        Observable<JSONObject> observable = service.getEcAuthMobileVerify(map);
        // Clears the subscription saved under this URI, paired with saveSubscription below on the
        // same key.
        subscriberCenter.unSubscribe(EcAuthMobileVerifyApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject data = decryptData(jsonObject);
                            // Fills the response before the callback; a non-zero error code or a
                            // null body leaves it unfilled and no callback is made.
                            mEcAuthMobileVerifyApi.response.fromJson(data);
                            mEcAuthMobileVerifyApi.httpApiResponse.OnHttpResponse(mEcAuthMobileVerifyApi);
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
        subscriberCenter.saveSubscription(EcAuthMobileVerifyApi.apiURI, subscriber);
    }
}
