/*
 * Fetches the profile fields the user still has to fill after sign-up and keeps them in the public
 * signup_field list. getFields sends a request with no fields set here through the Retrofit
 * service using a ProgressSubscriber. On error code 0 it replaces signup_field and calls back the
 * caller's HttpApiResponse. A server error or parse failure is shown as a toast and leaves the
 * list unchanged.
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

import brarilia.protocol.EcUserProfileFieldsApi;
import brarilia.protocol.USER_FIELD;

/**
 * 注册后需补充的资料项
 */
public class UserProfileFieldsModel extends BaseModel {
    private EcUserProfileFieldsApi mEcUserProfileFieldsApi;
    /**
     * Fields from the latest successful reply; each success replaces the whole list.
     */
    public ArrayList<USER_FIELD> signup_field = new ArrayList<>();

    public UserProfileFieldsModel(Context context) {
        super(context);
    }

    public void getFields(HttpApiResponse businessResponse, Dialog dialog) {
        mEcUserProfileFieldsApi = new EcUserProfileFieldsApi();
        mEcUserProfileFieldsApi.httpApiResponse = businessResponse;

        Map<String, Object> map = new HashMap<>();
        try {
            // If toJson throws, the exception is printed and the empty map is sent.
            map = Utils.transformJsonToMap(mEcUserProfileFieldsApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcUserProfileFieldsApi.EcUserProfileFieldsService service = retrofit.create(EcUserProfileFieldsApi.EcUserProfileFieldsService.class);
        Observable<JSONObject> observable = service.getEcUserProfileFields(map);
        // Uses the same key as saveSubscription below, so a new call takes over the previous
        // call's subscriber slot.
        subscriberCenter.unSubscribe(EcUserProfileFieldsApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject data = decryptData(jsonObject);
                            mEcUserProfileFieldsApi.response.fromJson(data);
                            // Cleared only after fromJson succeeds, so a parse error keeps the
                            // earlier fields; a null body changes nothing and makes no callback.
                            signup_field.clear();
                            signup_field.addAll(mEcUserProfileFieldsApi.response.signup_field);
                            mEcUserProfileFieldsApi.httpApiResponse.OnHttpResponse(mEcUserProfileFieldsApi);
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
        subscriberCenter.saveSubscription(EcUserProfileFieldsApi.apiURI, subscriber);
    }
}
