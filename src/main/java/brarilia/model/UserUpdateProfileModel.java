/*
 * Updates the user's profile: gender is always sent, while nickname, extra values and avatar URL
 * are copied into the request only when non-null, so a null leaves that field unchanged. The
 * request is flattened to a map and posted through the Retrofit profile service; on error code 0
 * with a body the reply is decrypted and parsed, the returned user is exposed in the public user
 * field and written to SESSION, and the caller's HttpApiResponse is called. A nonzero code shows
 * the server's error description as a toast.
 */
package brarilia.model;

import android.app.Dialog;
import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.SESSION;
import brarilia.protocol.EcUserProfileUpdateApi;
import brarilia.protocol.USER;
import brarilia.protocol.USER_VALUE;

/**
 * 更新用户信息
 */
public class UserUpdateProfileModel extends BaseModel {

    /**
     * Recreated on each call, so the request starts from its defaults and only the non-null
     * arguments override them.
     */
    private EcUserProfileUpdateApi mEcUserProfileUpdateApi;
    /**
     * Set from the response before the callback runs, so the caller can read it inside
     * OnHttpResponse; it keeps its old value when the request fails.
     */
    public USER user;

    public UserUpdateProfileModel(Context context) {
        super(context);
    }

    /**
     * 更新用户信息
     * @param gender            性别协议值
     * @param nickname          昵称，为空时不更改
     * @param values            扩展资料集合，为空时不更改
     * @param avatar_url        头像地址，为空时不更改头像
     */
    public void updateUserProfile(HttpApiResponse businessResponse, int gender, String nickname, ArrayList<USER_VALUE> values, String avatar_url, Dialog dialog) {
        // gender has no null check because it is a primitive int and is always part of the
        // request.
        mEcUserProfileUpdateApi = new EcUserProfileUpdateApi();
        mEcUserProfileUpdateApi.request.gender = gender;
        if (nickname != null) {
            mEcUserProfileUpdateApi.request.nickname = nickname;
        }
        if (values != null) {
            mEcUserProfileUpdateApi.request.values = values;
        }
        if (avatar_url != null) {
            mEcUserProfileUpdateApi.request.avatar_url = avatar_url;
        }
        mEcUserProfileUpdateApi.httpApiResponse = businessResponse;
        // If toJson throws, this stays empty and the update is sent with no fields.
        Map<String, Object> map = new HashMap<>();
        try {
            map = Utils.transformJsonToMap(mEcUserProfileUpdateApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EcUserProfileUpdateApi.EcUserProfileUpdateService service = retrofit.create(EcUserProfileUpdateApi.EcUserProfileUpdateService.class);
        Observable<JSONObject> observable = service.getEcUserProfileUpdate(map);
        // The previous subscriber under this URI is passed to unSubscribe before the new one is
        // registered.
        subscriberCenter.unSubscribe(EcUserProfileUpdateApi.apiURI);
        ProgressSubscriber<JSONObject> progressSubscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            // Decrypt first, since fromJson reads the plain response fields.
                            jsonObject = decryptData(jsonObject);
                            mEcUserProfileUpdateApi.response.fromJson(jsonObject);
                            // May be null if the response carries no user; the SESSION writes
                            // below check for that, but the callback is still made.
                            user = mEcUserProfileUpdateApi.response.user;
                            // Any successful update marks the session logged in and, when a user is
                            // returned, overwrites the cached user info. joined_at is written only when present.
                            SESSION.getInstance().setIsLogin(true);
                            if (null != mEcUserProfileUpdateApi.response.user) {
                                SESSION.getInstance().setUserInfo(mEcUserProfileUpdateApi.response.user.toJson().toString());
                            }
                            if (null != mEcUserProfileUpdateApi.response.user && null != mEcUserProfileUpdateApi.response.user.joined_at) {
                                SESSION.getInstance().setJoinAt(mEcUserProfileUpdateApi.response.user.joined_at);
                            }
                            // Called after SESSION is updated, so cached user info is already
                            // current when the caller runs.
                            mEcUserProfileUpdateApi.httpApiResponse.OnHttpResponse(mEcUserProfileUpdateApi);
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
        // Kept under apiURI so the next update can pass it to unSubscribe.
        subscriberCenter.saveSubscription(EcUserProfileUpdateApi.apiURI, progressSubscriber);

    }
}
