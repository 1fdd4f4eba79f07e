/*
 * Changes the payment password: the old password, new password and confirmation are copied into an
 * EcUserPayPasswordUpdateApi request, flattened to a map and posted through its Retrofit service.
 * The ProgressSubscriber checks the error code; on 0 with a body it decrypts the reply, logs it,
 * parses it into the api's response and calls the caller's HttpApiResponse, and otherwise toasts
 * the server's error description. Unlike the signup models, nothing is written to SESSION.
 */
package brarilia.model;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.EcUserPayPasswordUpdateApi;

/**
 * 修改支付密码
 */
public class UserUpdatePayPasswordModel extends BaseModel {
    /**
     * Replaced on each modifyPwd call and read back in onNext to fill the response and reach the
     * callback.
     */
    private EcUserPayPasswordUpdateApi mEcUserPayPasswordUpdateApi;

    public UserUpdatePayPasswordModel(Context context) {
        super(context);
    }

    /**
     * 修改支付密码
     * @param pay_password      老支付密码
     * @param pay_new_password  新密码
     * @param pay_new_password_confirmation 确认密码
     */
    public void modifyPwd(HttpApiResponse bussinessResponse, String pay_password, String pay_new_password, String pay_new_password_confirmation,
                          Dialog dialog) {
        mEcUserPayPasswordUpdateApi = new EcUserPayPasswordUpdateApi();

        mEcUserPayPasswordUpdateApi.request.pay_password = pay_password;
        mEcUserPayPasswordUpdateApi.request.pay_new_password = pay_new_password;
        mEcUserPayPasswordUpdateApi.request.pay_new_password_confirmation = pay_new_password_confirmation;
        mEcUserPayPasswordUpdateApi.httpApiResponse = bussinessResponse;
        // Stays empty if toJson throws, in which case the request carries no passwords.
        Map<String, Object> map = new HashMap<>();
        try {
            map = Utils.transformJsonToMap(mEcUserPayPasswordUpdateApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EcUserPayPasswordUpdateApi.EcUserPayPasswordUpdateService service = retrofit.create(EcUserPayPasswordUpdateApi.EcUserPayPasswordUpdateService.class);
        Observable<JSONObject> observable = service.getEcUserPayPasswordUpdate(map);
        // The earlier subscriber under this URI is passed to unSubscribe before the new one is
        // created and saved.
        subscriberCenter.unSubscribe(EcUserPayPasswordUpdateApi.apiURI);
        // Built without a message argument, unlike the signup models which pass
        // R.string.registering.
        ProgressSubscriber<JSONObject> progressSubscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            // fromJson expects the decrypted object, so this must come first.
                            jsonObject = decryptData(jsonObject);
                            Log.d("LYP", "修改支付密码：" + jsonObject);
                            mEcUserPayPasswordUpdateApi.response.fromJson(jsonObject);
                            // Only reached for error code 0 and a non-null body; a null body
                            // produces neither a callback nor a toast.
                            mEcUserPayPasswordUpdateApi.httpApiResponse.OnHttpResponse(mEcUserPayPasswordUpdateApi);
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
        CoreUtil.subscribe(observable, progressSubscriber);
        // Saved under apiURI so the next modifyPwd can pass it to unSubscribe.
        subscriberCenter.saveSubscription(EcUserPayPasswordUpdateApi.apiURI, progressSubscriber);
    }
}
