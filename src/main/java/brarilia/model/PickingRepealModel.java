/*
 * Sends a cancel request for one pick-up, identified by its id, and calls the caller's
 * HttpApiResponse once the server answers with error code 0 and a non-null body. A fresh
 * PickingRepealApi carries the listener. Any subscription saved under PickingRepealApi.apiURI is
 * cancelled before the new one is made and stored, so only the latest cancel request is tracked.
 * On a nonzero code the user sees a toast with the server's description and no callback is made.
 */
package brarilia.model;

import android.content.Context;
import android.util.Log;

import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.ProgressSubscriber;

import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.PickingRepealApi;

/**
 * 提货撤销
 */
public class PickingRepealModel extends BaseModel {
    private PickingRepealApi pickingRepealApi;

    public PickingRepealModel(Context context) {
        super(context);
    }

    /**
     * Despite its name, this posts to the picking-repeal service; the id is sent as the only
     * parameter.
     */
    public void getTransferRepeal(HttpApiResponse businessResponse, String id) {
        pickingRepealApi = new PickingRepealApi();
        pickingRepealApi.httpApiResponse = businessResponse;
        Map<String, Object> paramObject = new HashMap<>();
        paramObject.put("id", id);

        PickingRepealApi.PickingRepealService service =
                retrofit.create(PickingRepealApi.PickingRepealService.class);
        Observable<JSONObject> observable = service.getPickingRepeal(paramObject);

        // Must run before saveSubscription below, which stores the new subscriber under the same
        // key.
        subscriberCenter.unSubscribe(PickingRepealApi.apiURI);

        ProgressSubscriber subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                if (getErrorCode() == 0) {
                    if (jsonObject != null) {
                        // Decrypted only for logging; nothing from the body reaches
                        // pickingRepealApi before the listener is called.
                        jsonObject = decryptData(jsonObject);
                        Log.d("LYP", "撤销提货：" + jsonObject.toString());
                        pickingRepealApi.httpApiResponse.OnHttpResponse(pickingRepealApi);
                    }
                } else {
                    showToast(getErrorDesc());
                }
            }
        };
        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(PickingRepealApi.apiURI, subscriber);
    }
}
