/*
 * Declares the Retrofit call that posts form fields to add an item to the store cart and returns
 * the raw JSON reply.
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
 * 增加购物车
 */
public class ShopCartAddApi extends HttpApi {
    public static String apiURI = "store/cart/add";

    public interface ShopCartAddService {
        @FormUrlEncoded
        @POST("store/cart/add")
        Observable<JSONObject> addCart(@FieldMap Map<String, Object> params);
    }
}
