/*
 * Checks the app version: it sends an empty parameter map through the Retrofit version service
 * and, on error code 0 with a body, decrypts the reply, parses it with Gson into the public
 * versionExamineBean and then calls the caller's HttpApiResponse. A nonzero code shows the
 * server's error description as a toast. The caller reads the result from versionExamineBean,
 * since the api object passed to the callback carries no parsed response.
 */
package brarilia.model;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.ProgressSubscriber;

import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.VersionExamineApi;
import brarilia.protocol.VersionExamineBean;

/**
 * 版本检测
 */

public class VersionExamineModel extends BaseModel {

    /**
     * Replaced on each getVersionData call; onNext reads it to reach the current callback.
     */
    private VersionExamineApi versionExamineApi;
    /**
     * Assigned before the callback and left unchanged when the request fails or the body is null.
     */
    public VersionExamineBean versionExamineBean;
    /**
     * One Gson instance is created per model and reused for every reply.
     */
    private Gson gson = new Gson();

    public VersionExamineModel(Context context) {
        super(context);
    }


    public void getVersionData(HttpApiResponse httpApiResponse) {
        versionExamineApi = new VersionExamineApi();
        versionExamineApi.httpApiResponse = httpApiResponse;
        // Stays empty: this request sends no parameters.
        Map<String, Object> map = new HashMap<>();


        VersionExamineApi.VersionExamineService versionExamineService = retrofit.create(VersionExamineApi.VersionExamineService.class);
        Observable<JSONObject> observable = versionExamineService.getVersionExamineData(map);
        // Any previous version-check subscriber under this URI is passed to unSubscribe before the
        // new one is saved.
        subscriberCenter.unSubscribe(VersionExamineApi.apiURI);
        ProgressSubscriber<JSONObject> progressSubscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                if (getErrorCode() == 0) {
                    if (jsonObject != null) {
                        jsonObject = decryptData(jsonObject);
                        Log.d("LYP", "版本检测" + jsonObject);
                        // Parsing uses the decrypted JSON text; there is no JSONException handling
                        // here as in the other models.
                        versionExamineBean = gson.fromJson(jsonObject.toString(), VersionExamineBean.class);
                        // Only reached for error code 0 with a non-null body.
                        versionExamineApi.httpApiResponse.OnHttpResponse(versionExamineApi);
                    }
                } else {
                    showToast(getErrorDesc());
                }
            }
        };
        CoreUtil.subscribe(observable, progressSubscriber);
        subscriberCenter.saveSubscription(VersionExamineApi.apiURI, progressSubscriber);
    }
}
