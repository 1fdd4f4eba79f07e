/*
 * Adds a quantity of one goods item to a store's cart and reports success to the caller. addGoods
 * builds a parameter map of goods id, store id and quantity, clears any subscription saved under
 * the endpoint key, then subscribes and saves the new ProgressSubscriber. Only a zero error code
 * with a non-null body reaches the caller's HttpApiResponse. Other codes show a toast and end
 * there.
 */
package brarilia.model;

import android.content.Context;
import android.util.Log;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.ProgressSubscriber;

import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.ShopCartAddApi;

public class ShopCartAddModel extends BaseModel {

    private ShopCartAddApi shopCartAddApi;

    public ShopCartAddModel(Context mContext) {
        super(mContext);
    }

    /**
     *增加购物车
     */
    public void addGoods(HttpApiResponse httpApiResponse, String goods_id, String store_id, String goods_number) {
        shopCartAddApi = new ShopCartAddApi();
        shopCartAddApi.httpApiResponse = httpApiResponse;

        // All three values go as strings, so addGoods(cb, "12", "3", "2") sends {goods_id: "12",
        // store_id: "3", goods_number: "2"}.
        Map<String, Object> parmas = new HashMap<>();
        parmas.put("goods_id", goods_id);
        parmas.put("store_id", store_id);
        parmas.put("goods_number", goods_number);

        ShopCartAddApi.ShopCartAddService apiService =
                retrofit.create(ShopCartAddApi.ShopCartAddService.class);

        Observable<JSONObject> observable = apiService.addCart(parmas);
        // Runs before the new subscriber is saved under the same key in the last step, so the key
        // ends up holding this call's subscriber.
        subscriberCenter.unSubscribe(ShopCartAddApi.apiURI);

        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                if (getErrorCode() == 0) {
                    if (null != jsonObject) {
                        JSONObject object = decryptData(jsonObject);

                        Log.d("LYP", "增加购物车：" + (object instanceof JSONObject ? JSONObjectInstrumentation.toString(object) : object.toString()));

                        shopCartAddApi.httpApiResponse.OnHttpResponse(shopCartAddApi);
                    }
                } else {
                    showToast(getErrorDesc());
                }
            }
        };

        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(ShopCartAddApi.apiURI, subscriber);
    }
}
