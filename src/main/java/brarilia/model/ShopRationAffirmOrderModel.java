/*
 * Confirms a ration order for a store, period and quantity, and keeps the order the server
 * returns. affirmOrder sends the three values through a service created from the inherited
 * retrofit. It subscribes a ProgressSubscriber tracked in subscriberCenter under
 * ShopRationAffirmOrderApi.apiURI. On success the decrypted reply is parsed as a
 * RationOrderResponse, only its order is kept in the public order field, and the listener held by
 * the api object is then notified.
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

import brarilia.protocol.ORDER;
import brarilia.protocol.RationOrderResponse;
import brarilia.protocol.ShopRationAffirmOrderApi;

/***
 * 配给确认订单
 */
public class ShopRationAffirmOrderModel extends BaseModel {
    private Gson gson;
    private ShopRationAffirmOrderApi shopRationAffirmOrderApi;

    public ShopRationAffirmOrderModel(Context mContext) {
        super(mContext);
        gson = new Gson();
    }
    /**
     * Filled from the nested order of the reply, so the rest of the response is dropped; it stays
     * as before when the call fails.
     */
    public ORDER order;
    public void affirmOrder(final HttpApiResponse businessResponse, String store_id, String period_id, String number) {
        shopRationAffirmOrderApi = new ShopRationAffirmOrderApi();
        shopRationAffirmOrderApi.httpApiResponse = businessResponse;
        Map<String, Object> map = new HashMap<>();
        map.put("store_id", store_id);
        map.put("period_id", period_id);
        // number is sent as a String, exactly as given, so the caller formats the quantity.
        map.put("number", number);
        ShopRationAffirmOrderApi.ShopRationAffirmOrderService shopRationAffirmOrderService = retrofit.create(ShopRationAffirmOrderApi.ShopRationAffirmOrderService.class);
        Observable<JSONObject> observable = shopRationAffirmOrderService.getShopRationAffirmOrder(map);
        // Unsubscribes anything stored for this apiURI first; a second confirm started before the
        // first replies takes over the key.
        subscriberCenter.unSubscribe(ShopRationAffirmOrderApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext){

            @Override
            public void onNext(JSONObject jsonObject) {
                // When the code is non-zero the description is toasted and order is not touched; a
                // null body with code zero does nothing.
                if (getErrorCode()==0) {
                    if (null != jsonObject) {
                        jsonObject = decryptData(jsonObject);
                        Log.d("LYP","门店寄存增值订单："+jsonObject.toString());
                        order= gson.fromJson(jsonObject.toString(), RationOrderResponse.class).order;
                        shopRationAffirmOrderApi.httpApiResponse.OnHttpResponse(shopRationAffirmOrderApi);
                    }
                }else{
                    showToast(getErrorDesc());
                }
            }
        };
        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(ShopRationAffirmOrderApi.apiURI,subscriber);
    }

}
