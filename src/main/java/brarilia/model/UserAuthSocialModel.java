/*
 * Signs in through a third-party account. Vendor, access token and open id go into the
 * EcAuthSocialApi request, which is serialized to JSON and turned into the parameter map. When the
 * error code is zero, the decrypted reply fills the api's response, and SESSION is updated before
 * the caller's OnHttpResponse runs, so the callback can rely on the stored token and user id.
 * Login flags and cached user info are written only when the returned user is marked completed.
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

import brarilia.SESSION;
import brarilia.protocol.EcAuthSocialApi;

public class UserAuthSocialModel extends BaseModel {

    private EcAuthSocialApi mEcAuthSocialApi;

    public UserAuthSocialModel(Context context) {
        super(context);
    }

    public void authLogin(HttpApiResponse httpApiResponse, int vendor, String access_token, String open_id, Dialog dialog) {
        mEcAuthSocialApi = new EcAuthSocialApi();
        mEcAuthSocialApi.request.vendor = vendor;
        mEcAuthSocialApi.request.access_token = access_token;
        mEcAuthSocialApi.request.open_id = open_id;
        mEcAuthSocialApi.httpApiResponse = httpApiResponse;

        Map<String, Object> parameter = new HashMap<>();
        try {
            // If toJson throws, the exception is printed and the empty map created above is sent
            // instead.
            parameter = Utils.transformJsonToMap(mEcAuthSocialApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EcAuthSocialApi.EcAuthSocialService requestService = retrofit.create(EcAuthSocialApi.EcAuthSocialService.class);
        Observable<JSONObject> observableCall = requestService.getEcAuthSocial(parameter);

        subscriberCenter.unSubscribe(EcAuthSocialApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject jo = decryptData(jsonObject);

                            mEcAuthSocialApi.response.fromJson(jo);
                            // For an incomplete user the login flag, auth-login flag and user info
                            // are not written, yet the token and ID below are still stored.
                            if (mEcAuthSocialApi.response.user.is_completed) {
                                SESSION.getInstance().setIsLogin(true);
                                SESSION.getInstance().setUserInfo(mEcAuthSocialApi.response.user.toJson().toString());
                                SESSION.getInstance().setIsAuthLogin(true);
                            }
                            // Stored for every successful reply, whether or not the user is
                            // completed.
                            SESSION.getInstance().setToken(mEcAuthSocialApi.response.token);
                            SESSION.getInstance().setID(mEcAuthSocialApi.response.user.id);
                            mEcAuthSocialApi.httpApiResponse.OnHttpResponse(mEcAuthSocialApi);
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
        CoreUtil.subscribe(observableCall, subscriber);
        subscriberCenter.saveSubscription(EcAuthSocialApi.apiURI, subscriber);
    }
}
