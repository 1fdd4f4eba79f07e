/*
 * Changes the logged-in user's password. modifyPwd puts the old and new passwords into the
 * request, flattens it into a map for the Retrofit service and subscribes a ProgressSubscriber. On
 * error code 0 the decrypted reply is parsed into the API object, which is then passed to the
 * caller's HttpApiResponse; any other code only shows a toast.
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

import brarilia.protocol.EcUserPasswordUpdateApi;

/**
 * 修改登录密码
 */
public class UserUpdatePasswordModel extends BaseModel {
    private EcUserPasswordUpdateApi mEcUserPasswordUpdateApi;

    public UserUpdatePasswordModel(Context context) {
        super(context);
    }

    /**
     * @param password     新密码
     * @param old_password 原密码 (the new password comes first, as ModifyPasswordActivity passes them)
     */
    public void modifyPwd(HttpApiResponse businessResponse, String password, String old_password, Dialog dialog) {
        mEcUserPasswordUpdateApi = new EcUserPasswordUpdateApi();
        // Positional order matters: the second argument is the new password and the third the old
        // one, and each goes into its own request field.
        mEcUserPasswordUpdateApi.request.old_password = old_password;
        mEcUserPasswordUpdateApi.request.password = password;
        mEcUserPasswordUpdateApi.httpApiResponse = businessResponse;

        Map<String, Object> map = new HashMap<>();
        try {
            // If toJson throws, the exception is only printed and the empty map above is what gets
            // sent.
            map = Utils.transformJsonToMap(mEcUserPasswordUpdateApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcUserPasswordUpdateApi.EcUserPasswordUpdateService service = retrofit.create(EcUserPasswordUpdateApi.EcUserPasswordUpdateService.class);
        Observable<JSONObject> observable = service.getEcUserPasswordUpdate(map);
        subscriberCenter.unSubscribe(EcUserPasswordUpdateApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    // A null body with code 0 ends here without calling the caller back.
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject data = decryptData(jsonObject);
                            // Parsed into the API object before the callback, so the caller reads
                            // the result from the object passed to OnHttpResponse.
                            mEcUserPasswordUpdateApi.response.fromJson(data);
                            mEcUserPasswordUpdateApi.httpApiResponse.OnHttpResponse(mEcUserPasswordUpdateApi);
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
        // Stored under the key cleared above, so the next modifyPwd call drops this subscription
        // first.
        subscriberCenter.saveSubscription(EcUserPasswordUpdateApi.apiURI, subscriber);
    }
}
