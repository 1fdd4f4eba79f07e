/*
 * Removes one goods item from a store's cart through the delete endpoint and notifies the caller
 * on success. deleteGoods maps the goods id and store id into request parameters and subscribes a
 * ProgressSubscriber. It stores the subscriber under the endpoint's key after releasing the
 * previous one. When the error code is zero and the body non-null, the subscriber logs the result
 * of decryptData and hands the request object to the HttpApiResponse. Otherwise it shows the error
 * description.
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

import brarilia.protocol.ShopCartDeleteApi;

public class ShopCartDeleteModel extends BaseModel {

    private ShopCartDeleteApi shopCartDeleteApi;

    public ShopCartDeleteModel(Context mContext) {
        super(mContext);
    }

    /**
     *删除购物车
     */
    public void deleteGoods(HttpApiResponse httpApiResponse, String goods_id, String store_id) {
        shopCartDeleteApi = new ShopCartDeleteApi();
        shopCartDeleteApi.httpApiResponse = httpApiResponse;

        // For example deleteGoods(cb, "12", "3") sends {goods_id: "12", store_id: "3"}.
        Map<String, Object> parmas = new HashMap<>();
        parmas.put("goods_id", goods_id);
        parmas.put("store_id", store_id);

        ShopCartDeleteApi.ShopCartDeleteService apiService =
                retrofit.create(ShopCartDeleteApi.ShopCartDeleteService.class);

        Observable<JSONObject> observable = apiService.deleteCart(parmas);
        subscriberCenter.unSubscribe(ShopCartDeleteApi.apiURI);

        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                if (getErrorCode() == 0) {
                    if (null != jsonObject) {
                        JSONObject object = decryptData(jsonObject);

                        Log.d("LYP", "删除购物车：" + (object instanceof JSONObject ? JSONObjectInstrumentation.toString(object) : object.toString()));

                        // The response body is only logged, not stored, so the callback tells the
                        // caller no more than that the call succeeded.
                        shopCartDeleteApi.httpApiResponse.OnHttpResponse(shopCartDeleteApi);
                    }
                } else {
                    showToast(getErrorDesc());
                }
            }
        };

        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(ShopCartDeleteApi.apiURI, subscriber);
    }
}
