/*
 * Fetches a store's placing list with a GET whose only query parameter is the store id, returning
 * raw JSON.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import org.json.JSONObject;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 门店详情--待口粮信息API
 */

public class ShopConsignApi extends HttpApi {
    public static String apiURI = "/store/placing/list";

    public interface ShopConsignService {
        @GET("/store/placing/list")
        Observable<JSONObject> getShopConsignData(@Query("store_id") String storeId);
    }
}
