/*
 * Places a fast-buy integral order for one product and exposes the created ORDER to the caller.
 * fastBuyIntegral puts the consignee, shipping, product, amount and pay password into a map for
 * the Retrofit service and clears the subscriberCenter entry under FastBuyIntegralApi.apiURI. It
 * then subscribes a ProgressSubscriber and saves it under that key. A successful reply passes
 * through decryptData and is parsed into the API's response. Its order is copied to the public
 * order field before the listener is called.
 */
package brarilia.model;

import android.content.Context;
import android.util.Log;

import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.FastBuyIntegralApi;
import brarilia.protocol.ORDER;

public class FastBuyIntegralModel extends BaseModel {

    private FastBuyIntegralApi fastBuyIntegralApi;
    /**
     * Set only after a successful parse and before the callback, so the listener can read it; a
     * failed call leaves the previous order in place.
     */
    public ORDER order;

    public FastBuyIntegralModel(Context context) {
        super(context);
    }

    public void fastBuyIntegral(final HttpApiResponse fastBuyResponse, String consignee,
                                String shipping, String product, String amount, String pay_password) {

        //初始化
        fastBuyIntegralApi = new FastBuyIntegralApi();

        fastBuyIntegralApi.httpApiResponse = fastBuyResponse;

        // All five values are sent as the strings given, amount included; nothing here checks or
        // converts them.
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("consignee", consignee);
        paramsMap.put("shipping", shipping);
        paramsMap.put("product", product);
        paramsMap.put("amount", amount);
        paramsMap.put("pay_password", pay_password);


        FastBuyIntegralApi.FastBuyIntegralService fastBuyIntegralService = retrofit.create
                (FastBuyIntegralApi.FastBuyIntegralService.class);


        Observable<JSONObject> orderObservable = fastBuyIntegralService.getFastBuyIntegral
                (paramsMap);


        subscriberCenter.unSubscribe(FastBuyIntegralApi.apiURI);


        ProgressSubscriber<JSONObject> fastBuySubscriber = new ProgressSubscriber<JSONObject>
                (mContext) {
            @Override
            public void onNext(JSONObject resultJson) {

                JSONObject resultStream = null;

                try {
                    if (getErrorCode() == 0) {
                        if (resultJson != null) {
                            resultStream = decryptData(resultJson);
                            Log.d("LYP", "积分订单：" + resultStream.toString());

                            // If fromJson throws, both the order assignment and the callback are
                            // skipped and the exception is printed.
                            fastBuyIntegralApi.response.fromJson(resultStream);

                            Log.d("LYP", "积分订单111");


                            order = fastBuyIntegralApi.response.order;

                            Log.d("LYP", "积分订单222");
                            fastBuyIntegralApi.httpApiResponse.OnHttpResponse(fastBuyIntegralApi);

                        }
                    } else {
                        // A nonzero error code shows the description as a toast and leaves order
                        // unchanged.
                        showToast(getErrorDesc());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        CoreUtil.subscribe(orderObservable, fastBuySubscriber);
        subscriberCenter.saveSubscription(FastBuyIntegralApi.apiURI, fastBuySubscriber);
    }
}
