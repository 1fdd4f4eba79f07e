/*
 * Fetches the cart contents. The EcCartGetApi request is turned into a form map and posted, and a
 * reply without an ECAPI error is parsed into the api's response. Its goods groups replace
 * whatever cart held, and only then is the caller's HttpApiResponse called, so the listener sees
 * the new list.
 */
package brarilia.model;

import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.CART_GOODS_GROUP;
import brarilia.protocol.EcCartGetApi;

/**
 * 购物车内容
 */
public class CartInfoModel extends BaseModel {
    private EcCartGetApi mEcCartGetApi;
    public ArrayList<CART_GOODS_GROUP> cart = new ArrayList<>();

    public CartInfoModel(Context context) {
        super(context);
    }

    public void info(HttpApiResponse businessResponse) {
        mEcCartGetApi = new EcCartGetApi();
        mEcCartGetApi.httpApiResponse = businessResponse;

        Map<String, Object> map = new HashMap<>();
        try {
            // Any conversion error leaves the empty map as the form.
            map = Utils.transformJsonToMap(mEcCartGetApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcCartGetApi.EcCartGetService service = retrofit.create(EcCartGetApi.EcCartGetService.class);
        Observable<JSONObject> observable = service.getEcCartGet(map);
        // Drops this model's earlier cart request if it is still running, so only the latest
        // request fills cart.
        subscriberCenter.unSubscribe(EcCartGetApi.apiURI);
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject data = decryptData(jsonObject);
                            mEcCartGetApi.response.fromJson(data);
                            // The list is replaced, not merged: a reply with no groups leaves cart
                            // empty.
                            cart.clear();
                            cart.addAll(mEcCartGetApi.response.goods_groups);
                            mEcCartGetApi.httpApiResponse.OnHttpResponse(mEcCartGetApi);
                        }
                    } else {
                        // A non-zero code keeps the previous cart and only shows the server's
                        // decoded error text.
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(e.getMessage());
                }
            }
        };
        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(EcCartGetApi.apiURI, subscriber);
    }
}
