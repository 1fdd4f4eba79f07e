/*
 * Asks the server to price a store order from a goods list and keeps the parsed result in the
 * public bean field. Two overloads build the same request, the second adding a cash_gift value,
 * and each subscribes a ProgressSubscriber to the same endpoint. Both share the
 * shopComputeOrderPriceApi field and the apiURI subscription key, so a call to either overload
 * releases the subscription left by the previous call to either one. On a zero error code with a
 * non-null body, the result of decryptData is parsed into bean before the caller's HttpApiResponse
 * is called, so the caller can read bean inside the callback.
 */
package brarilia.model;

import android.content.Context;
import android.util.Log;

import com.blueware.agent.android.instrumentation.GsonInstrumentation;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.google.gson.Gson;

import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.ProgressSubscriber;

import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.ShopComputeOrderPriceApi;
import brarilia.protocol.ShopComputeOrderPriceBean;

public class ShopComputeOrderPriceModel extends BaseModel {
    /**
     * Overwritten by each successful response and left unchanged on a failed one, so after an
     * error it still holds the last successful price.
     */
    public ShopComputeOrderPriceBean bean;
    private ShopComputeOrderPriceApi shopComputeOrderPriceApi;

    public ShopComputeOrderPriceModel(Context mContext) {
        super(mContext);
    }

    /**
     *门店确认订单计算价格
     */
    public void computeOrderPrice(HttpApiResponse httpApiResponse, String goods_list, String store_id) {
        shopComputeOrderPriceApi = new ShopComputeOrderPriceApi();
        shopComputeOrderPriceApi.httpApiResponse = httpApiResponse;

        // goods_list is sent as one string, exactly as the caller gives it. For example
        // computeOrderPrice(cb, list, "7") sends {goods_list: list, store_id: "7"}.
        Map<String, Object> parmas = new HashMap<>();
        parmas.put("goods_list", goods_list);
        parmas.put("store_id", store_id);

        ShopComputeOrderPriceApi.ShopComputeOrderPriceService apiService =
                retrofit.create(ShopComputeOrderPriceApi.ShopComputeOrderPriceService.class);

        Observable<JSONObject> observable = apiService.getShopComputeOrderPrice(parmas);
        subscriberCenter.unSubscribe(ShopComputeOrderPriceApi.apiURI);

        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                if (getErrorCode() == 0) {
                    if (null != jsonObject) {
                        JSONObject object = decryptData(jsonObject);

                        Log.d("LYP", "门店确认订单计算价格：" + (object instanceof JSONObject ? JSONObjectInstrumentation.toString(object) : object.toString()));

                        // A new Gson is built for each response, since this class keeps no Gson
                        // field.
                        Gson gson = new Gson();
                        bean = GsonInstrumentation.fromJson(gson, object instanceof JSONObject ? JSONObjectInstrumentation.toString(object) : object.toString(), ShopComputeOrderPriceBean.class);

                        shopComputeOrderPriceApi.httpApiResponse.OnHttpResponse(shopComputeOrderPriceApi);
                    }
                } else {
                    // On a non-zero code bean is not touched and no callback is made, so the toast
                    // is the only outcome.
                    showToast(getErrorDesc());
                }
            }
        };

        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(ShopComputeOrderPriceApi.apiURI, subscriber);
    }

    /**
     *门店确认订单计算价格(带cash_gift参数)
     */
    public void computeOrderPrice(HttpApiResponse httpApiResponse, String goods_list, String store_id, String cash_gift) {
        shopComputeOrderPriceApi = new ShopComputeOrderPriceApi();
        shopComputeOrderPriceApi.httpApiResponse = httpApiResponse;

        // Same map as the two-argument overload plus cash_gift. For example {goods_list: list,
        // store_id: "7", cash_gift: "1"}.
        Map<String, Object> parmas = new HashMap<>();
        parmas.put("goods_list", goods_list);
        parmas.put("store_id", store_id);
        parmas.put("cash_gift", cash_gift);


        ShopComputeOrderPriceApi.ShopComputeOrderPriceService apiService =
                retrofit.create(ShopComputeOrderPriceApi.ShopComputeOrderPriceService.class);

        Observable<JSONObject> observable = apiService.getShopComputeOrderPrice(parmas);
        // Shares its key with the other overload, so this also releases a pending request made
        // through the two-argument version.
        subscriberCenter.unSubscribe(ShopComputeOrderPriceApi.apiURI);

        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                if (getErrorCode() == 0) {
                    if (null != jsonObject) {
                        JSONObject object = decryptData(jsonObject);

                        Log.d("LYP", "门店确认订单计算价格：" + (object instanceof JSONObject ? JSONObjectInstrumentation.toString(object) : object.toString()));

                        Gson gson = new Gson();
                        bean = GsonInstrumentation.fromJson(gson, object instanceof JSONObject ? JSONObjectInstrumentation.toString(object) : object.toString(), ShopComputeOrderPriceBean.class);

                        shopComputeOrderPriceApi.httpApiResponse.OnHttpResponse(shopComputeOrderPriceApi);
                    }
                } else {
                    // As in the other overload, only a toast is shown, and bean keeps the value
                    // from the last success.
                    showToast(getErrorDesc());
                }
            }
        };

        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(ShopComputeOrderPriceApi.apiURI, subscriber);
    }
}
