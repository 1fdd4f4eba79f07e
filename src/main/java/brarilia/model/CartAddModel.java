/*
 * Adds a product to the cart. The caller's product, attribute ids and amount go into an
 * EcCartAddApi request, which is turned into a form map and posted through the model's Retrofit
 * service. When the reply's ECAPI error code is 0, the reply is parsed into the api's response and
 * handed to the caller; otherwise the server's decoded error text is shown as a toast.
 */
package brarilia.model;

import android.app.Dialog;
import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.EcCartAddApi;

/**
 * 加入购物车
 */
public class CartAddModel extends BaseModel {
    private EcCartAddApi mEcCartAddApi;

    public CartAddModel(Context context) {
        super(context);
    }

    /**
     * Adds amount of the product, with the chosen attribute ids, to the cart.
     */
    public void add(HttpApiResponse businessResponse, String product, ArrayList<String> property, int amount, Dialog dialog) {
        mEcCartAddApi = new EcCartAddApi();
        mEcCartAddApi.request.product = product;
        mEcCartAddApi.request.property = property;
        mEcCartAddApi.request.amount = amount;
        mEcCartAddApi.httpApiResponse = businessResponse;

        Map<String, Object> map = new HashMap<>();
        try {
            // If the request cannot be converted, an empty form is posted.
            map = Utils.transformJsonToMap(mEcCartAddApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcCartAddApi.EcCartAddService service = retrofit.create(EcCartAddApi.EcCartAddService.class);
        Observable<JSONObject> observable = service.getEcCartAdd(map);
        // Replaces any add-to-cart request of this model that is still running, so only the latest
        // add reaches the caller.
        subscriberCenter.unSubscribe(EcCartAddApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    // The code comes from the reply headers read by this model's interceptor. A
                    // null body gives no callback, and a JSON error gives no callback but shows a
                    // toast of its message.
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject data = decryptData(jsonObject);
                            mEcCartAddApi.response.fromJson(data);
                            mEcCartAddApi.httpApiResponse.OnHttpResponse(mEcCartAddApi);
                        }
                    } else {
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(e.getMessage());
                }
            }
        };
        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(EcCartAddApi.apiURI, subscriber);
    }
}
