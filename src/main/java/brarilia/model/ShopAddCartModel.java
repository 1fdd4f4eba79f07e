/*
 * Sends an add-to-cart request with a code and a store id, and notifies the caller only on
 * success. addCart puts both values into a parameter map, subscribes a ProgressSubscriber to the
 * resulting observable, and saves it under the endpoint's key. A zero error code with a non-null
 * body passes the request object to the HttpApiResponse. Any other code only shows the error
 * description as a toast, so the caller gets no callback.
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

import brarilia.protocol.ShopAddCartApi;

public class ShopAddCartModel extends BaseModel {

    private ShopAddCartApi shopAddCartApi;

    public ShopAddCartModel(Context mContext) {
        super(mContext);
    }

    /**
     *添加购物车
     */
    public void addCart(HttpApiResponse httpApiResponse, String code, String store_id) {
        shopAddCartApi = new ShopAddCartApi();
        shopAddCartApi.httpApiResponse = httpApiResponse;

        // For example addCart(cb, "A1", "7") sends {code: "A1", store_id: "7"}.
        Map<String, Object> parmas = new HashMap<>();
        parmas.put("code", code);
        parmas.put("store_id", store_id);

        ShopAddCartApi.ShopAddCartService apiService =
                retrofit.create(ShopAddCartApi.ShopAddCartService.class);

        Observable<JSONObject> observable = apiService.getAddCart(parmas);
        // Releases the subscription saved under this key by an earlier call before the new one is
        // stored there at the end.
        subscriberCenter.unSubscribe(ShopAddCartApi.apiURI);

        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                if (getErrorCode() == 0) {
                    if (null != jsonObject) {
                        JSONObject object = decryptData(jsonObject);

                        Log.d("LYP", "添加购物车：" + (object instanceof JSONObject ? JSONObjectInstrumentation.toString(object) : object.toString()));

                        shopAddCartApi.httpApiResponse.OnHttpResponse(shopAddCartApi);
                    }
                } else {
                    showToast(getErrorDesc());
                }
            }
        };

        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(ShopAddCartApi.apiURI, subscriber);
    }
}
