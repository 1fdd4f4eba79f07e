/*
 * Fetches a store's cart with a GET whose only query parameter is the store id.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import org.json.JSONObject;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 购物车列表
 */

public class ShopCartListApi extends HttpApi {
    public static String apiURI = "store/cart";

    public interface ShopCartListService {
        /**
         * Retrofit leaves a null storeId out of the query.
         */
        @GET("store/cart")
        Observable<JSONObject> getCartList(@Query("store_id") String storeId);
    }
}
