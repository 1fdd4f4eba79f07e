/*
 * Removes one cart line by posting its id as the form field "good" through the model's Retrofit
 * service. The reply body is not parsed: a zero ECAPI error code with any non-null body is enough
 * to call the caller's HttpApiResponse. A non-zero code shows the server's error text as a toast.
 */
package brarilia.model;

import android.content.Context;

import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.ProgressSubscriber;

import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.EcCartDeleteApi;

/**
 * 删除购物车商品
 */
public class CartDeleteModel extends BaseModel {
    private EcCartDeleteApi mEcCartDeleteApi;

    public CartDeleteModel(Context context) {
        super(context);
    }

    /**
     * Removes one cart line (CART_GOODS.id).
     */
    public void delete(HttpApiResponse businessResponse, String good) {
        mEcCartDeleteApi = new EcCartDeleteApi();
        mEcCartDeleteApi.httpApiResponse = businessResponse;

        Map<String, Object> map = new HashMap<>();
        map.put("good", good);

        EcCartDeleteApi.EcCartDeleteService service = retrofit.create(EcCartDeleteApi.EcCartDeleteService.class);
        Observable<JSONObject> observable = service.deleteCart(map);
        // Drops this model's earlier delete request if it is still running, so only the latest one
        // reports back.
        subscriberCenter.unSubscribe(EcCartDeleteApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                // With a null body, neither the callback nor a toast happens.
                if (getErrorCode() == 0) {
                    if (jsonObject != null) {
                        mEcCartDeleteApi.httpApiResponse.OnHttpResponse(mEcCartDeleteApi);
                    }
                } else {
                    showToast(getErrorDesc());
                }
            }
        };
        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(EcCartDeleteApi.apiURI, subscriber);
    }
}
