/*
 * Places a ration add-value order. period_id and number are written into the RationOrderApi
 * request, turned into a parameter map through its JSON form, and sent through
 * RationAddValueService. On error code 0 the decrypted reply fills the API response, its order is
 * copied to the public order field, and the listener is notified. The subscription under the API's
 * URI key is cleared before subscribing, and the new one is saved after.
 */
package brarilia.model;

import android.content.Context;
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

import brarilia.protocol.ORDER;
import brarilia.protocol.RationOrderApi;

public class RationOrderModel extends BaseModel {
    /**
     * Mirrors rationOrderApi.response.order from the latest successful reply.
     */
    public ORDER order;
    public RationOrderApi rationOrderApi;

    public RationOrderModel(Context context) {
        super(context);
    }

    public void getRationOrder(HttpApiResponse httpApiResponse, String period_id, String number) {
        rationOrderApi = new RationOrderApi();
        rationOrderApi.request.period_id = period_id;
        rationOrderApi.request.number = number;
        rationOrderApi.httpApiResponse = httpApiResponse;
        Map<String, Object> map = new HashMap<String, Object>();

        try {
            // The request fields are serialized to JSON and flattened to a map, so the service
            // gets them as named parameters.
            map = Utils.transformJsonToMap(rationOrderApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RationOrderApi.RationAddValueService service = retrofit.create(RationOrderApi.RationAddValueService.class);
        Observable<JSONObject> observable = service.getRationOrder(map);
        subscriberCenter.unSubscribe(RationOrderApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            jsonObject = decryptData(jsonObject);
                            Log.d("LYP", "寄存增值订单：" + jsonObject.toString());
                            rationOrderApi.response.fromJson(jsonObject);
                            // Copied before the callback so that listeners can use order at once.
                            order = rationOrderApi.response.order;
                            rationOrderApi.httpApiResponse.OnHttpResponse(rationOrderApi);
                        }
                    } else {
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("LYP", "错误：" + e.toString());
                }
            }
        };

        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(RationOrderApi.apiURI, subscriber);
    }
}
