/*
 * Registers an account by mobile number with an SMS code and an agent code: the request is
 * flattened to a map and posted through the Retrofit mobile signup service, and the reply is
 * handled in a ProgressSubscriber. On error code 0 with a body, the reply is decrypted and parsed,
 * token and user id go into SESSION, a completed profile also sets the login flag, user JSON and
 * join date, and the caller's HttpApiResponse is called with the api object. A nonzero code shows
 * the server's error description as a toast instead.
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
import brarilia.protocol.EcAuthMobileSignupApi;

/**
 * 手机号注册
 */
public class UserSignupMobileModel extends BaseModel {
    /**
     * Overwritten by each singByPhone call; the subscriber's onNext reads this field, so it always
     * refers to the latest request's api object.
     */
    private EcAuthMobileSignupApi mEcAuthMobileSignupApi;

    public UserSignupMobileModel(Context context) {
        super(context);
    }

    /**
     * requestCode is sent as agent_code and code as the verification code; gender is fixed to the
     * MALE protocol value.
     */
    public void singByPhone(HttpApiResponse businessResponse, String mobile, String password, String code, String requestCode) {

        mEcAuthMobileSignupApi = new EcAuthMobileSignupApi();
        mEcAuthMobileSignupApi.request.mobile = mobile;
        mEcAuthMobileSignupApi.request.password = password;
        mEcAuthMobileSignupApi.request.code = code;
        mEcAuthMobileSignupApi.request.agent_code = requestCode;
        mEcAuthMobileSignupApi.request.gender = ENUM_PROFILE_GENDER.MALE.value();
        mEcAuthMobileSignupApi.httpApiResponse = businessResponse;

        // An empty map is kept if toJson fails, and the request still goes out without fields.
        Map<String, Object> map = new HashMap<>();
        try {
            map = Utils.transformJsonToMap(mEcAuthMobileSignupApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcAuthMobileSignupApi.EcAuthMobileSignupService signupService = retrofit.create(EcAuthMobileSignupApi.EcAuthMobileSignupService.class);
        Observable<JSONObject> observable = signupService.getEcAuthMobileSignup(map);
        // The previous subscriber stored under this apiURI is passed to unSubscribe first, and the
        // new one replaces it at the end of the method.
        subscriberCenter.unSubscribe(EcAuthMobileSignupApi.apiURI);
        ProgressSubscriber<JSONObject> progressSubscriber = new ProgressSubscriber<JSONObject>(mContext, mContext.getResources().getString(R.string.registering)) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            // Decryption happens before fromJson because the response fields are
                            // read from the decrypted object.
                            jsonObject = decryptData(jsonObject);
                            mEcAuthMobileSignupApi.response.fromJson(jsonObject);

                            // is_completed decides whether the session is marked logged in; token
                            // and id are saved regardless of it.
                            if (mEcAuthMobileSignupApi.response.user.is_completed) {

                                SESSION.getInstance().setIsLogin(true);
                                SESSION.getInstance().setUserInfo(mEcAuthMobileSignupApi.response.user.toJson().toString());
                                if (null != mEcAuthMobileSignupApi.response.user && null != mEcAuthMobileSignupApi.response.user.joined_at) {
                                    SESSION.getInstance().setJoinAt(mEcAuthMobileSignupApi.response.user.joined_at);
                                }

                            }
                            SESSION.getInstance().setToken(mEcAuthMobileSignupApi.response.token);
                            SESSION.getInstance().setID(mEcAuthMobileSignupApi.response.user.id);

                            // Called only after SESSION has been updated, so the caller sees the
                            // new token and id.
                            mEcAuthMobileSignupApi.httpApiResponse.OnHttpResponse(mEcAuthMobileSignupApi);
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
        // Keyed by apiURI so a later call can hand this subscriber to unSubscribe.
        subscriberCenter.saveSubscription(EcAuthMobileSignupApi.apiURI, progressSubscriber);
    }
}
