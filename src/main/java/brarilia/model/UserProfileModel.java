/*
 * Loads the current user's profile. The EcUserProfileGetApi request is serialized to a parameter
 * map, and the decrypted reply is parsed into the api's response. That response's user is assigned
 * to the public user field and written to SESSION as JSON together with the join date. The
 * caller's OnHttpResponse runs last, after these writes. It uses NormalSubscriber where the other
 * models here use ProgressSubscriber; the unSubscribe and save sequence on
 * EcUserProfileGetApi.apiURI is otherwise the same.
 */
package brarilia.model;

import android.content.Context;
import android.util.Log;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.SESSION;
import brarilia.protocol.EcUserProfileGetApi;
import brarilia.protocol.USER;

public class UserProfileModel extends BaseModel {

    private EcUserProfileGetApi mEcUserProfileGetApi;

    /**
     * Holds the user from the last successful reply; read it in or after the callback.
     */
    public USER user;

    public UserProfileModel(Context context) {
        super(context);
    }

    public void getUserProfile(HttpApiResponse businessResponse) {
        mEcUserProfileGetApi = new EcUserProfileGetApi();
        mEcUserProfileGetApi.httpApiResponse = businessResponse;

        Map<String, Object> parameter = new HashMap<>();
        try {
            // On JSONException the empty map created above is sent.
            parameter = Utils.transformJsonToMap(mEcUserProfileGetApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EcUserProfileGetApi.EcUserProfileGetService requestService = retrofit.create(EcUserProfileGetApi.EcUserProfileGetService.class);
        Observable<JSONObject> observableCall = requestService.getEcUserProfileGet(parameter);

        subscriberCenter.unSubscribe(EcUserProfileGetApi.apiURI);
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject jo = decryptData(jsonObject);
                            Log.d("LYP", "个人信息："+ jo.toString());
                            mEcUserProfileGetApi.response.fromJson(jo);
                            user = mEcUserProfileGetApi.response.user;
                            SESSION.getInstance().setUserInfo(mEcUserProfileGetApi.response.user.toJson().toString());
                            // The join date is written only when present; a missing joined_at
                            // means setJoinAt is skipped for this reply.
                            if (mEcUserProfileGetApi.response.user!=null && mEcUserProfileGetApi.response.user.joined_at!=null){
                                SESSION.getInstance().setJoinAt(mEcUserProfileGetApi.response.user.joined_at);
                            }
                            mEcUserProfileGetApi.httpApiResponse.OnHttpResponse(mEcUserProfileGetApi);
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
        subscriberCenter.saveSubscription(EcUserProfileGetApi.apiURI, subscriber);
    }
}
