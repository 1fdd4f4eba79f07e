/*
 * Submits a cart as an order for a store and keeps the order returned by the server. Both
 * submitOrder overloads build a query map and create the service from the inherited retrofit. They
 * subscribe a ProgressSubscriber saved in subscriberCenter under ShopSubmintOrderApi.apiURI, then
 * parse the decrypted reply as an EcCartCheckoutResponse. Only its order is stored, and the
 * listener kept on the api object is notified. The overloads share the api field, the order field
 * and the subscription key, so a call to either replaces the other's pending listener.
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

import brarilia.protocol.EcCartCheckoutResponse;
import brarilia.protocol.ORDER;
import brarilia.protocol.ShopSubmintOrderApi;

/***
 * 提交订单
 */
public class ShopSubmitOrderModel extends BaseModel {
    private ShopSubmintOrderApi shopSubmintOrderApi;
    private Gson gson;

    public ShopSubmitOrderModel(Context mContext) {
        super(mContext);
        gson = new Gson();
    }

    /**
     * Set from the order nested in the checkout response; both overloads write here, so it
     * reflects the latest successful submit.
     */
    public ORDER order;

    /**
     * Sends only goods_list and store_id; goods_list is passed as an already built String whose
     * format this method does not check.
     */
    public void submitOrder(final HttpApiResponse businessResponse, String goods_list, String store_id) {
        shopSubmintOrderApi = new ShopSubmintOrderApi();
        shopSubmintOrderApi.httpApiResponse = businessResponse;
        Map<String, Object> map = new HashMap<>();
        map.put("goods_list", goods_list);
        map.put("store_id", store_id);
        ShopSubmintOrderApi.ShopSubmintOrderService shopSubmintOrderService = retrofit.create(ShopSubmintOrderApi.ShopSubmintOrderService.class);
        Observable<JSONObject> observable = shopSubmintOrderService.getShopSubmintOrder(map);
        // Releases the subscription for this apiURI before building the new subscriber, which is
        // saved under the same key after subscribing.
        subscriberCenter.unSubscribe(ShopSubmintOrderApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {

            @Override
            public void onNext(JSONObject jsonObject) {
                // A non-zero error code shows a toast and leaves order and the listener untouched;
                // a null body with code zero is ignored.
                if (getErrorCode() == 0) {
                    if (null != jsonObject) {
                        jsonObject = decryptData(jsonObject);
                        Log.d("LYP", "提交订单：" + jsonObject.toString());

                        // Only the nested order is taken from the parsed checkout response; the
                        // rest of it is not kept.
                        order = gson.fromJson(jsonObject.toString(), EcCartCheckoutResponse.class).order;
                        shopSubmintOrderApi.httpApiResponse.OnHttpResponse(shopSubmintOrderApi);
                    }
                } else {
                    showToast(getErrorDesc());
                }
            }
        };
        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(ShopSubmintOrderApi.apiURI, subscriber);
    }
    /**
     * Same request as the two-argument overload plus a cash_gift key; everything after the map,
     * including the callback path, is identical.
     */
    public void submitOrder(final HttpApiResponse businessResponse, String goods_list, String store_id, String cash_gift) {
        shopSubmintOrderApi = new ShopSubmintOrderApi();
        shopSubmintOrderApi.httpApiResponse = businessResponse;
        Map<String, Object> map = new HashMap<>();
        map.put("goods_list", goods_list);
        map.put("store_id", store_id);
        // cash_gift is added as given, so a null value still becomes an entry in the map.
        map.put("cash_gift", cash_gift);
        ShopSubmintOrderApi.ShopSubmintOrderService shopSubmintOrderService = retrofit.create(ShopSubmintOrderApi.ShopSubmintOrderService.class);
        Observable<JSONObject> observable = shopSubmintOrderService.getShopSubmintOrder(map);
        subscriberCenter.unSubscribe(ShopSubmintOrderApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                if (getErrorCode() == 0) {
                    if (null != jsonObject) {
                        jsonObject = decryptData(jsonObject);
                        Log.d("LYP", "提交订单：" + jsonObject.toString());
                        order = gson.fromJson(jsonObject.toString(), EcCartCheckoutResponse.class).order;
                        shopSubmintOrderApi.httpApiResponse.OnHttpResponse(shopSubmintOrderApi);
                    }
                }else {
                    showToast(getErrorDesc());
                }
            }
        };
        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(ShopSubmintOrderApi.apiURI, subscriber);
    }

}
