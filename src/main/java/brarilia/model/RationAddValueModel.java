/*
 * Requests the value-added deposit data for one goods_id and hands the parsed result back through
 * the caller's HttpApiResponse. The goods id goes into RationAddValueApi.request, which is
 * serialized and flattened into the parameter map. Any subscription pending under
 * RationAddValueApi.apiURI is cancelled before the new one is attached and saved. On code 0 with a
 * body, Gson parses the decrypted JSON into a new RationAddValueResponse before the listener is
 * called. A nonzero code shows a toast and leaves the response as the fresh request object started
 * with.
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

import brarilia.protocol.RationAddValueApi;
import brarilia.protocol.RationAddValueResponse;

/**
 * 寄存增值
 */
public class RationAddValueModel extends BaseModel {
    /**
     * Public so screens can read response after the callback; each call replaces it with a new
     * request object.
     */
    public RationAddValueApi rationAddValueApi;

    public RationAddValueModel(Context context) {
        super(context);
    }

    public void getRationAddValue(HttpApiResponse businessResponse, String goods_id) {
        rationAddValueApi = new RationAddValueApi();
        rationAddValueApi.request.goods_id = goods_id;
        rationAddValueApi.httpApiResponse = businessResponse;
        Map<String, Object> paramObject = new HashMap<String, Object>();
        try {
            // On failure the empty map is sent, so the server receives no goods_id.
            paramObject = Utils.transformJsonToMap(rationAddValueApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RationAddValueApi.RationAddValueService service =
                retrofit.create(RationAddValueApi.RationAddValueService.class);
        Observable<JSONObject> observable = service.getRationAddValue(paramObject);

        // Cancelling first means only the last goods_id asked for can produce a callback through
        // this key.
        subscriberCenter.unSubscribe(RationAddValueApi.apiURI);

        ProgressSubscriber subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                if (getErrorCode() == 0) {
                    if (jsonObject != null) {
                        jsonObject = decryptData(jsonObject);
                        Log.d("LYP", "寄存增值11：" + jsonObject.toString());
                        // Gson builds a whole new RationAddValueResponse from the JSON text and
                        // assigns it, instead of filling the existing response the way the other
                        // models do with fromJson.
                        rationAddValueApi.response = new Gson().fromJson(jsonObject.toString(), RationAddValueResponse.class);
                        rationAddValueApi.httpApiResponse.OnHttpResponse(rationAddValueApi);
                    }
                } else {
                    // The listener is not called here, so a screen waiting on this callback gets
                    // only the toast.
                    showToast(getErrorDesc());
                }
            }
        };
        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(RationAddValueApi.apiURI, subscriber);
    }
}
