/*
 * Loads the details of a single order by order_id and stores them as a ShopOrderDetailsBean on the
 * model. The request is sent through a service created from the inherited retrofit and is tracked
 * in subscriberCenter under ShopOrderDetailsApi.apiURI. A ProgressSubscriber decrypts and parses
 * the reply, then calls the listener kept on the api object, which reads the result from the
 * public bean.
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

import brarilia.protocol.ShopOrderDetailsApi;
import brarilia.protocol.ShopOrderDetailsBean;

/**
 * 门店订单详情
 */
public class ShopOrderDetailsModel extends BaseModel {
    private Gson gson;
    private ShopOrderDetailsApi shopOrderDetailsApi;

    public ShopOrderDetailsModel(Context mContext) {
        super(mContext);
        gson = new Gson();
    }
    /**
     * Written only when the error code is zero and the body is non-null; otherwise it keeps
     * whatever an earlier call stored.
     */
    public ShopOrderDetailsBean bean;
    public void getOrderDetailsData(final HttpApiResponse businessResponse, String order_id) {
        shopOrderDetailsApi = new ShopOrderDetailsApi();
        shopOrderDetailsApi.httpApiResponse = businessResponse;
        Map<String, Object> map = new HashMap<>();
        // The whole query is this one key; order_id is passed as given, with no check for null or
        // empty.
        map.put("order_id", order_id);
        ShopOrderDetailsApi.ShopOrderDetailsService shopOrderDetailsService = retrofit.create(ShopOrderDetailsApi.ShopOrderDetailsService.class);
        Observable<JSONObject> observable = shopOrderDetailsService.getShopOrderDetails(map);
        // Releases the subscription saved under this apiURI before starting, so the listener is
        // replaced on each call.
        subscriberCenter.unSubscribe(ShopOrderDetailsApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext){

            @Override
            public void onNext(JSONObject jsonObject) {
                // On a non-zero code the error text is shown and the listener is not called, so a
                // caller waiting on it hears nothing.
                if (getErrorCode()==0) {
                    if (null != jsonObject) {
                        jsonObject = decryptData(jsonObject);
                        Log.d("LYP","订单详情："+jsonObject.toString());
                        bean = gson.fromJson(jsonObject.toString(), ShopOrderDetailsBean.class);
                        shopOrderDetailsApi.httpApiResponse.OnHttpResponse(shopOrderDetailsApi);
                    }
                }else{
                    showToast(getErrorDesc());
                }
            }
        };
        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(ShopOrderDetailsApi.apiURI,subscriber);
    }

}
