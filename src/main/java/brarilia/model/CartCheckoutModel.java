/*
 * Checks out the chosen cart lines. The form is built by hand from the shop, the consignee, the
 * lines' ids and the optional choices, then posted through the model's Retrofit service. A
 * successful reply is read with Gson, and only its order is kept in the order field before the
 * caller's HttpApiResponse is called, so the listener can read it from the model. A non-zero ECAPI
 * error code shows the server's error text instead.
 */
package brarilia.model;

import android.content.Context;

import com.google.gson.Gson;

import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.ProgressSubscriber;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.CART_GOODS;
import brarilia.protocol.EcCartCheckoutApi;
import brarilia.protocol.EcCartCheckoutResponse;
import brarilia.protocol.ORDER;

/**
 * 购物车结算: turns the chosen cart lines of one shop into an order.
 */
public class CartCheckoutModel extends BaseModel {
    private EcCartCheckoutApi mEcCartCheckoutApi;
    public ORDER order;

    public CartCheckoutModel(Context context) {
        super(context);
    }

    /**
     * shipping, coupon, cashgift and the invoice texts may be null (not chosen); score is the
     * number of points to use.
     */
    public void checkout(HttpApiResponse businessResponse, String shop, String consignee, List<CART_GOODS> goods,
                         String shipping, String coupon, String cashgift, int score,
                         String invoiceType, String invoiceTitle, String invoiceContent) {
        mEcCartCheckoutApi = new EcCartCheckoutApi();
        mEcCartCheckoutApi.httpApiResponse = businessResponse;

        // Only the cart line ids are sent, as the text of a JSON array. Lines with the numeric ids
        // 5 and 9 give a cart_good of [5,9], and an empty list gives [].
        JSONArray ids = new JSONArray();
        for (int i = 0; i < goods.size(); i++) {
            ids.put(goods.get(i).id);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("shop", shop);
        map.put("consignee", consignee);
        map.put("cart_good", ids.toString());
        // score is always sent, 0 included.
        map.put("score", score);
        String[][] optional = {{"shipping", shipping}, {"coupon", coupon}, {"cashgift", cashgift},
                {"invoice_type", invoiceType}, {"invoice_title", invoiceTitle}, {"invoice_content", invoiceContent}};
        for (String[] field : optional) {
            // A null choice leaves its name out of the form altogether instead of sending an empty
            // value.
            if (field[1] != null) {
                map.put(field[0], field[1]);
            }
        }

        EcCartCheckoutApi.EcCartCheckoutService service = retrofit.create(EcCartCheckoutApi.EcCartCheckoutService.class);
        Observable<JSONObject> observable = service.checkout(map);
        subscriberCenter.unSubscribe(EcCartCheckoutApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                if (getErrorCode() == 0) {
                    if (jsonObject != null) {
                        jsonObject = decryptData(jsonObject);
                        // The reply is parsed from its text into EcCartCheckoutResponse, and order
                        // is set before the callback runs.
                        order = new Gson().fromJson(jsonObject.toString(), EcCartCheckoutResponse.class).order;
                        mEcCartCheckoutApi.httpApiResponse.OnHttpResponse(mEcCartCheckoutApi);
                    }
                } else {
                    showToast(getErrorDesc());
                }
            }
        };
        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(EcCartCheckoutApi.apiURI, subscriber);
    }
}
