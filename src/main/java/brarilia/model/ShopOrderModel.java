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

import brarilia.protocol.EcOrderListResponse;
import brarilia.protocol.ShopOrderApi;

/***
 * 门店订单
 */
public class ShopOrderModel extends BaseModel {
    private Gson gson;
    private ShopOrderApi shopOrderApi;

    public ShopOrderModel(Context mContext) {
        super(mContext);
        gson = new Gson();
    }

    /**
     * Shares the EcOrderListResponse type with the store child order list, and is overwritten only
     * by a successful reply.
     */
    public EcOrderListResponse bean;

    public void getShopOrderData(final HttpApiResponse businessResponse, int currentPage) {
        shopOrderApi = new ShopOrderApi();
        shopOrderApi.httpApiResponse = businessResponse;
        Map<String, Object> map = new HashMap<>();
        // Status is the hard-coded string "999" and no store_id is sent, unlike the child order
        // request where the caller supplies both.
        map.put("status", "999");
        map.put("page", currentPage);
        // Only page comes from the caller; every request asks for 10 entries.
        map.put("per_page", 10);
        ShopOrderApi.ShopOrderService shopOrderService = retrofit.create(ShopOrderApi.ShopOrderService.class);
        Observable<JSONObject> observable = shopOrderService.getShopOrderData(map);
        // The previous subscription for ShopOrderApi.apiURI is dropped before this one is built,
        // then the new subscriber is saved under that key.
        subscriberCenter.unSubscribe(ShopOrderApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {

            @Override
            public void onNext(JSONObject jsonObject) {
                // Error codes other than zero only raise a toast; the listener runs only for code
                // zero with a non-null body.
                if(getErrorCode()==0) {
                    if (null != jsonObject) {
                        jsonObject = decryptData(jsonObject);
                        Log.d("LYP","门店订单："+jsonObject.toString());
                        bean = gson.fromJson(jsonObject.toString(), EcOrderListResponse.class);
                        shopOrderApi.httpApiResponse.OnHttpResponse(shopOrderApi);
                    }
                }else{
                    showToast(getErrorDesc());
                }
            }
        };
        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(ShopOrderApi.apiURI, subscriber);
    }
}
