/*
 * Sends a new quantity for one cart line and only reports back whether the server accepted it.
 * update builds a fresh EcCartUpdateApi and posts the good id and the amount as a plain map. On a
 * zero error code with a non-null body, it hands that api object to the caller's HttpApiResponse.
 * A nonzero code shows the server's description as a toast instead.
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

import brarilia.protocol.EcCartUpdateApi;

/**
 * 修改购物车商品数量
 */
public class CartUpdateModel extends BaseModel {
    private EcCartUpdateApi mEcCartUpdateApi;

    public CartUpdateModel(Context context) {
        super(context);
    }

    /**
     * Sets the quantity of one cart line (CART_GOODS.id).
     */
    public void update(HttpApiResponse businessResponse, String good, int amount) {
        mEcCartUpdateApi = new EcCartUpdateApi();
        mEcCartUpdateApi.httpApiResponse = businessResponse;

        Map<String, Object> map = new HashMap<>();
        map.put("good", good);
        map.put("amount", amount);

        EcCartUpdateApi.EcCartUpdateService service = retrofit.create(EcCartUpdateApi.EcCartUpdateService.class);
        Observable<JSONObject> observable = service.updateCart(map);
        // Releases any subscription saved under this endpoint's apiURI; the new subscriber is
        // saved under the same key once it is subscribed.
        subscriberCenter.unSubscribe(EcCartUpdateApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                if (getErrorCode() == 0) {
                    if (jsonObject != null) {
                        // The reply body is never read here, so a successful reply with a null
                        // body gives neither a callback nor a toast.
                        mEcCartUpdateApi.httpApiResponse.OnHttpResponse(mEcCartUpdateApi);
                    }
                } else {
                    showToast(getErrorDesc());
                }
            }
        };
        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(EcCartUpdateApi.apiURI, subscriber);
    }
}
