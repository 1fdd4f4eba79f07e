/*
 * Fetches the pending-deposit list: the api's default request is flattened to a map and posted
 * through the Retrofit list service. On error code 0 with a body the reply is decrypted, logged
 * and parsed with Gson into the public bean field, and the caller's HttpApiResponse is then called
 * with the api object. A nonzero code shows the server's error description as a toast, leaving
 * bean as it was.
 */
package brarilia.model;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.WaitRationListApi;
import brarilia.protocol.WaitRationListDataBean;

/**
 * 待寄存
 */

public class WaitRationListModel extends BaseModel {
    /**
     * Public and replaced on every call, so the caller can inspect the api object that was passed
     * to the callback.
     */
    public WaitRationListApi waitRationListApi;
    /**
     * Holds the parsed list from the latest successful reply; it is set before the callback so the
     * caller can read it there.
     */
    public WaitRationListDataBean bean;

    public WaitRationListModel(Context context) {
        super(context);
    }

    public void getWaitRationList(HttpApiResponse httpApiResponse) {
        waitRationListApi = new WaitRationListApi();
        waitRationListApi.httpApiResponse = httpApiResponse;
        // Falls back to an empty map if toJson throws, and the request is still sent.
        Map<String, Object> map = new HashMap<>();
        try {
            map = Utils.transformJsonToMap(waitRationListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        WaitRationListApi.WaitRationListService waitRationListService = retrofit.create(WaitRationListApi.WaitRationListService.class);
        Observable<JSONObject> observable = waitRationListService.getWaitRationList(map);
        // Before subscribing, the subscriber previously saved under this URI is passed to
        // unSubscribe so the new one can replace it.
        subscriberCenter.unSubscribe(WaitRationListApi.apiURI);
        ProgressSubscriber<JSONObject> progressSubscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                if (getErrorCode() == 0) {
                    if (jsonObject != null) {
                        jsonObject = decryptData(jsonObject);
                        Log.d("LYP", "待寄存：" + jsonObject);
                        // A new Gson is created for each reply, unlike VersionExamineModel, which
                        // keeps one.
                        Gson gson = new Gson();
                        bean = gson.fromJson(jsonObject.toString(), WaitRationListDataBean.class);
                        // The callback is skipped when the body is null, with no toast.
                        waitRationListApi.httpApiResponse.OnHttpResponse(waitRationListApi);
                    }
                } else {
                    showToast(getErrorDesc());
                }
            }
        };
        CoreUtil.subscribe(observable, progressSubscriber);
        // Saved under apiURI so the next call can pass it to unSubscribe.
        subscriberCenter.saveSubscription(WaitRationListApi.apiURI, progressSubscriber);
    }

}
