/*
 * Signs in with a username and password, and also reports the app's version name. signin
 * serializes the EcAuthSigninApi request into the parameter map, sends it, and on a zero error
 * code parses the decrypted reply into the api's response. When the user is completed, it writes
 * login state, user info and join date to SESSION. The token and user id are stored on every
 * successful reply, and only then does the caller's OnHttpResponse run. The subscriber is saved
 * under EcAuthSigninApi.apiURI after unSubscribe on that key.
 */
package brarilia.model;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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

import brarilia.SESSION;
import brarilia.protocol.EcAuthSigninApi;

public class UserSigninModel extends BaseModel {

    private EcAuthSigninApi mEcAuthSigninApi;

    public UserSigninModel(Context context) {
        super(context);
    }

    /**
     * Reads versionName from the application context's package info. It returns "1.0" when the
     * name is null or empty, or when the lookup throws, since the catch swallows any Exception and
     * leaves the default.
     */
    public String getAppVersionName() {
        String versionName = "1.0";
        try {
            PackageManager pm = mContext.getApplicationContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(mContext.getApplicationContext().getPackageName(), 0);
            String vv = pi.versionName;

            // Example: a versionName of "" fails the length check and leaves "1.0", while "2.3.1"
            // replaces it.
            if ((vv != null) && (vv.length() > 0))
                versionName = vv;
        } catch (Exception e) {

        }
        return versionName;
    }

    public void signin(HttpApiResponse businessResponse, String username, String password, Dialog dialog) {
        mEcAuthSigninApi = new EcAuthSigninApi();
        mEcAuthSigninApi.request.username = username;
        mEcAuthSigninApi.request.password = password;
        mEcAuthSigninApi.httpApiResponse = businessResponse;

        Map<String, Object> parameter = new HashMap<>();
        try {
            // On JSONException the empty map is sent, so the request then carries no credentials.
            parameter = Utils.transformJsonToMap(mEcAuthSigninApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EcAuthSigninApi.EcAuthSigninService requestService = retrofit.create(EcAuthSigninApi.EcAuthSigninService.class);
        Observable<JSONObject> observableCall = requestService.getEcAuthSignin(parameter);

        subscriberCenter.unSubscribe(EcAuthSigninApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject jo = decryptData(jsonObject);
                            // the response carries the session token, so its body is not logged
                            Log.d("LYP", "登录");

                            mEcAuthSigninApi.response.fromJson(jo);
                            // Incomplete users get no login flag, user info or join date in
                            // SESSION, but the token and id below are still stored.
                            if (mEcAuthSigninApi.response.user.is_completed) {
                                SESSION.getInstance().setIsLogin(true);
                                SESSION.getInstance().setUserInfo(mEcAuthSigninApi.response.user.toJson().toString());
                                if (mEcAuthSigninApi.response.user!=null && mEcAuthSigninApi.response.user.joined_at!=null){
                                    SESSION.getInstance().setJoinAt(mEcAuthSigninApi.response.user.joined_at);
                                }
                            }
                            // Stored on every successful reply, regardless of is_completed.
                            SESSION.getInstance().setToken(mEcAuthSigninApi.response.token);
                            SESSION.getInstance().setID(mEcAuthSigninApi.response.user.id);
                            // Runs after all SESSION writes, so the callback sees the new token
                            // and id.
                            mEcAuthSigninApi.httpApiResponse.OnHttpResponse(mEcAuthSigninApi);
                        }
                    } else {
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    // A parse or serialization failure toasts the message and skips the callback;
                    // SESSION values already written remain.
                    e.printStackTrace();
                    showToast(e.getMessage());
                }
            }
        };
        CoreUtil.subscribe(observableCall, subscriber);
        subscriberCenter.saveSubscription(EcAuthSigninApi.apiURI, subscriber);
    }
}
