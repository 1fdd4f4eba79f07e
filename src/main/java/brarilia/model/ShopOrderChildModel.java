/*
 * Fetches one page of a store's order list, filtered by status and store, and keeps the parsed
 * result on the model. getOrderListdata builds the query map and creates the service from the
 * inherited retrofit. It then subscribes a ProgressSubscriber that is registered in
 * subscriberCenter under ShopOrderChilApi.apiURI. On success the decrypted JSON becomes the public
 * bean, and the listener held by the api object is notified with that api object, so the listener
 * reads the list from bean.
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

import brarilia.protocol.EcOrderListResponse;
import brarilia.protocol.ShopOrderChilApi;

/***
 *门店子订单
 */
public class ShopOrderChildModel extends BaseModel {
    private Gson gson;
    private ShopOrderChilApi shopOrderChilApi;

    public ShopOrderChildModel(Context mContext) {
        super(mContext);
        gson = new Gson();
    }
    /**
     * Replaced on every successful response and left unchanged on errors, so it can still hold the
     * previous page.
     */
    public EcOrderListResponse bean;
    public void getOrderListdata(final HttpApiResponse businessResponse, String status, String store_id, int currentPage) {
        shopOrderChilApi = new ShopOrderChilApi();
        shopOrderChilApi.httpApiResponse = businessResponse;
        Map<String, Object> map = new HashMap<>();
        map.put("status", status);
        map.put("store_id", store_id);
        map.put("page", currentPage);
        // Only status, store_id and page vary by caller; per_page is always 10.
        map.put("per_page", 10);
        ShopOrderChilApi.ShopOrderChilService shopOrderChilService = retrofit.create(ShopOrderChilApi.ShopOrderChilService.class);
        Observable<JSONObject> observable = shopOrderChilService.getShopOrderChilListData(map);
        // Clears the entry for this apiURI before the new subscriber exists; the new one is saved
        // under the same key after subscribing.
        subscriberCenter.unSubscribe(ShopOrderChilApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext){

            @Override
            public void onNext(JSONObject jsonObject) {
                // A non-zero code shows its description as a toast and skips the listener; a zero
                // code with a null body skips both parsing and the listener.
                if (getErrorCode()==0) {
                    if (null != jsonObject) {
                        // Logging and Gson both see the output of decryptData, not the raw body.
                        jsonObject = decryptData(jsonObject);
                        Log.d("LYP","订单列表："+jsonObject.toString());
                        bean= gson.fromJson(jsonObject.toString(), EcOrderListResponse.class);
                        shopOrderChilApi.httpApiResponse.OnHttpResponse(shopOrderChilApi);
                    }
                }else{
                    showToast(getErrorDesc());
                }
            }
        };
        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(ShopOrderChilApi.apiURI,subscriber);
    }
}
