/*
 * Declares the Retrofit call that posts form fields to remove items from the store cart, returning
 * the raw JSON reply as an Observable.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 删除購物車商品
 */

public class ShopCartDeleteApi extends HttpApi {
    public static String apiURI = "store/cart/delete";

    public interface ShopCartDeleteService {
        @FormUrlEncoded
        @POST("store/cart/delete")
        Observable<JSONObject> deleteCart(@FieldMap Map<String, Object> params);
    }
}
