/*
 * Registers an account by email: builds an EcAuthDefaultSignupApi request, flattens it to a map,
 * sends it through the Retrofit signup service, and handles the reply in a ProgressSubscriber. On
 * error code 0 with a body, the reply is decrypted and parsed into the api's response, token and
 * user id are stored in the SESSION singleton, and the caller's HttpApiResponse receives the api
 * object. Any earlier subscription kept under the same api URI is passed to unSubscribe before the
 * new one is saved, so each call replaces the previous one's entry in subscriberCenter.
 */
package brarilia.model;

import android.content.Context;

import com.beitaimaoyi.xinlingshou.R;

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
import brarilia.protocol.ENUM_PROFILE_GENDER;
import brarilia.protocol.EcAuthDefaultSignupApi;

/**
 * Email 注册
 */
public class UserSignupEmailModel extends BaseModel {
    /**
     * Replaced on every signByEmail call; onNext reads this field rather than a local, so it
     * refers to the api object of the most recent call.
     */
    private EcAuthDefaultSignupApi mEcAuthDefaultSignupApi;

    public UserSignupEmailModel(Context context) {
        super(context);
    }

    /**
     * Gender is always sent as the MALE protocol value; there is no parameter for it.
     */
    public void signByEmail(HttpApiResponse businessResponse, String username, String password, String email) {
        mEcAuthDefaultSignupApi = new EcAuthDefaultSignupApi();
        mEcAuthDefaultSignupApi.request.username = username;
        mEcAuthDefaultSignupApi.request.email = email;
        mEcAuthDefaultSignupApi.request.password = password;
        mEcAuthDefaultSignupApi.request.gender = ENUM_PROFILE_GENDER.MALE.value();
        mEcAuthDefaultSignupApi.httpApiResponse = businessResponse;

        // If toJson throws, the map stays empty and the request is still sent, just with no
        // fields.
        Map<String, Object> map = new HashMap<>();
        try {
            map = Utils.transformJsonToMap(mEcAuthDefaultSignupApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcAuthDefaultSignupApi.EcAuthDefaultSignupService signupService = retrofit.create(EcAuthDefaultSignupApi.EcAuthDefaultSignupService.class);
        Observable<JSONObject> observable = signupService.getEcAuthDefaultSignup(map);
        // Runs before subscribing so that the new subscriber, saved under the same apiURI key at
        // the end, is the one kept in subscriberCenter.
        subscriberCenter.unSubscribe(EcAuthDefaultSignupApi.apiURI);
        // The progress message comes from R.string.registering.
        ProgressSubscriber<JSONObject> progressSubscriber = new ProgressSubscriber<JSONObject>(mContext, mContext.getResources().getString(R.string.registering)) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            // The body must be decrypted before fromJson, which reads the plain
                            // fields.
                            jsonObject = decryptData(jsonObject);
                            mEcAuthDefaultSignupApi.response.fromJson(jsonObject);
                            // Only a completed profile sets the login flag, the cached user JSON
                            // and the join date; token and id below are stored in either case.
                            if (mEcAuthDefaultSignupApi.response.user.is_completed) {

                                SESSION.getInstance().setIsLogin(true);
                                SESSION.getInstance().setUserInfo(mEcAuthDefaultSignupApi.response.user.toJson().toString());
                                if (null != mEcAuthDefaultSignupApi.response.user && null != mEcAuthDefaultSignupApi.response.user.joined_at) {
                                    SESSION.getInstance().setJoinAt(mEcAuthDefaultSignupApi.response.user.joined_at);
                                }

                            }
                            // Token and user id are written before the callback, so the caller can
                            // read them from SESSION inside OnHttpResponse.
                            SESSION.getInstance().setToken(mEcAuthDefaultSignupApi.response.token);
                            SESSION.getInstance().setID(mEcAuthDefaultSignupApi.response.user.id);

                            // The caller is notified only for error code 0 with a non-null body; a
                            // null body ends without a toast or a callback.
                            mEcAuthDefaultSignupApi.httpApiResponse.OnHttpResponse(mEcAuthDefaultSignupApi);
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
        // Saved under apiURI so the next call's unSubscribe can find it.
        subscriberCenter.saveSubscription(EcAuthDefaultSignupApi.apiURI, progressSubscriber);
    }
}
