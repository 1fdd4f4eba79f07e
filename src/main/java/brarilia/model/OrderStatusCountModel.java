/*
 * Fetches how many orders are in each order status. The default EcOrderSubtotalApi request is
 * flattened into a query map and sent through a normal subscriber. On error code 0 the decrypted
 * reply is parsed, its subtotal is stored in the public counts field, and then the caller's
 * HttpApiResponse is notified. Other error codes and JSON failures only show a toast and leave
 * counts unchanged.
 */
package brarilia.model;

import android.content.Context;
import android.util.Log;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.EcOrderSubtotalApi;
import brarilia.protocol.ORDER_SUBTOTAL;

public class OrderStatusCountModel extends BaseModel {
    private EcOrderSubtotalApi mEcOrderSubtotalApi;

    /**
     * Null until the first successful reply.
     */
    public ORDER_SUBTOTAL counts;

    public OrderStatusCountModel(Context context) {
        super(context);
    }

    /**
     * 获取订单各状态个数
     */
    public void getOrdersCount(HttpApiResponse businessResponse) {
        // No request fields are set here, so the request object's defaults are what gets sent.
        mEcOrderSubtotalApi = new EcOrderSubtotalApi();
        mEcOrderSubtotalApi.httpApiResponse = businessResponse;
        Map<String, Object> map = new HashMap<>();
        try {
            // A serialization failure leaves the empty map in place, and the call goes ahead
            // without parameters.
            map = Utils.transformJsonToMap(mEcOrderSubtotalApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcOrderSubtotalApi.EcOrderSubtotalService orderCountsService = retrofit.create(EcOrderSubtotalApi.EcOrderSubtotalService.class);
        Observable<JSONObject> observable = orderCountsService.getEcOrderSubtotal(map);

        subscriberCenter.unSubscribe(EcOrderSubtotalApi.apiURI);

        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    switch (getErrorCode()) {
                        case 0:
                            if (jsonObject != null) {
                                jsonObject = decryptData(jsonObject);
                                Log.d("LYP", "订单个数：" + JSONObjectInstrumentation.toString(jsonObject));
                                mEcOrderSubtotalApi.response.fromJson(jsonObject);
                                // Stored before the callback, so a listener reading counts sees
                                // the new values.
                                counts = mEcOrderSubtotalApi.response.subtotal;

                                mEcOrderSubtotalApi.httpApiResponse.OnHttpResponse(mEcOrderSubtotalApi);
                            }
                            break;

                        default:
                            showToast(getErrorDesc());
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(e.getMessage());
                }
            }
        };

        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(EcOrderSubtotalApi.apiURI, subscriber);

    }
}
