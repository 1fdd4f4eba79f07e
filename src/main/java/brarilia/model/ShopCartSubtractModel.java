/*
 * Lowers the quantity of one goods item in a store's cart and tells the caller when the server
 * accepts it. subtractGoods sends the goods id and store id as a parameter map through a
 * ProgressSubscriber saved under the endpoint's key. A zero error code with a non-null body
 * triggers the HttpApiResponse with the request object. Any other code shows a toast, and the
 * caller is not called back.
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

import brarilia.protocol.ShopCartSubtractApi;

public class ShopCartSubtractModel extends BaseModel {

    private ShopCartSubtractApi shopCartSubtractApi;

    public ShopCartSubtractModel(Context mContext) {
        super(mContext);
    }

    /**
     *减少购物车
     */
    public void subtractGoods(HttpApiResponse httpApiResponse, String goods_id, String store_id) {
        shopCartSubtractApi = new ShopCartSubtractApi();
        shopCartSubtractApi.httpApiResponse = httpApiResponse;

        // No amount is sent, so the size of each change is left to the server. For example
        // subtractGoods(cb, "12", "3") sends {goods_id: "12", store_id: "3"}.
        Map<String, Object> parmas = new HashMap<>();
        parmas.put("goods_id", goods_id);
        parmas.put("store_id", store_id);

        ShopCartSubtractApi.ShopCartSubtractService apiService =
                retrofit.create(ShopCartSubtractApi.ShopCartSubtractService.class);

        Observable<JSONObject> observable = apiService.subtractCart(parmas);
        // Releases the subscription an earlier call saved under this key, before this call's
        // subscriber is stored there at the end.
        subscriberCenter.unSubscribe(ShopCartSubtractApi.apiURI);

        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                if (getErrorCode() == 0) {
                    if (null != jsonObject) {
                        JSONObject object = decryptData(jsonObject);

                        Log.d("LYP", "减少购物车：" + (object instanceof JSONObject ? JSONObjectInstrumentation.toString(object) : object.toString()));

                        shopCartSubtractApi.httpApiResponse.OnHttpResponse(shopCartSubtractApi);
                    }
                } else {
                    showToast(getErrorDesc());
                }
            }
        };

        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(ShopCartSubtractApi.apiURI, subscriber);
    }
}
