/*
 * Fetches the shipping status entries for one order and keeps them in a public list for the caller
 * to read. getShippingStatus fills a request object with the order id, turns its JSON into a query
 * map, and subscribes a ProgressSubscriber to the Retrofit observable. On a zero error code the
 * subscriber parses the body into the request object's response and refreshes shippingStatus. On
 * any other code it parses the body but leaves the list as it was and shows a toast. In both cases
 * it then hands the request object to the caller's HttpApiResponse.
 */
package brarilia.model;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import com.blueware.agent.android.instrumentation.GsonInstrumentation;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.google.gson.Gson;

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

import brarilia.protocol.EcShippingMessageGetApi;
import brarilia.protocol.EcShippingMessageGetResponse;
import brarilia.protocol.SHIPPING_STATUS;

public class ShippingMessageModel extends BaseModel {
    public ShippingMessageModel(Context mContext) {
        super(mContext);
    }

    /**
     * Cleared and refilled in place rather than reassigned, so a reference a caller already holds
     * shows the latest successful result.
     */
    public ArrayList<SHIPPING_STATUS> shippingStatus = new ArrayList<>();
    private EcShippingMessageGetApi mEcShippingMessageGetApi;
    private Gson gson = new Gson();

    public void getShippingStatus(final HttpApiResponse httpApiResponse, String order_id, Dialog dialog) {
        // The callback below reads this field, not a local, so it delivers whichever request
        // object the most recent call created.
        mEcShippingMessageGetApi = new EcShippingMessageGetApi();
        mEcShippingMessageGetApi.request.order_id = order_id;
        mEcShippingMessageGetApi.httpApiResponse = httpApiResponse;

        Map<String, Object> parmas = new HashMap<>();

        // If toJson or the conversion throws JSONException, parmas keeps the empty map created
        // above and the request is sent without an order_id.
        try {
            parmas = Utils.transformJsonToMap(mEcShippingMessageGetApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcShippingMessageGetApi.EcShippingMessageGetService apiService =
                retrofit.create(EcShippingMessageGetApi.EcShippingMessageGetService.class);

        Observable<JSONObject> observable =  apiService.getEcShippingMessageGet(parmas);

        // Drops whatever subscription is stored under this endpoint's key before the new one is
        // saved under the same key at the end.
        subscriberCenter.unSubscribe(EcShippingMessageGetApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                if (getErrorCode() == 0) {
                    if (null != jsonObject) {
                        JSONObject object = decryptData(jsonObject);

                        Log.d("LYP", "物流信息：" + (object instanceof JSONObject ? JSONObjectInstrumentation.toString(object) : object.toString()));

                        mEcShippingMessageGetApi.response = GsonInstrumentation.fromJson(gson, object instanceof JSONObject ? JSONObjectInstrumentation.toString(object) : object.toString(), EcShippingMessageGetResponse.class);

                        shippingStatus.clear();
                        shippingStatus.addAll(mEcShippingMessageGetApi.response.data.list);
                    }
                } else {
                    if (null != jsonObject) {
                        JSONObject object = decryptData(jsonObject);

                        // The error body is still parsed into response, so the caller receiving
                        // the request object below can inspect it after the toast.
                        mEcShippingMessageGetApi.response = GsonInstrumentation.fromJson(gson, object instanceof JSONObject ? JSONObjectInstrumentation.toString(object) : object.toString(), EcShippingMessageGetResponse.class);
                    }

                    showToast(getErrorDesc());
                }
                mEcShippingMessageGetApi.httpApiResponse.OnHttpResponse(mEcShippingMessageGetApi);
            }
        };

        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(EcShippingMessageGetApi.apiURI, subscriber);
    }
}
