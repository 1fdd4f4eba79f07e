/*
 * Declares the Retrofit call that posts form fields to lower an item's count in the store cart,
 * returning the raw JSON reply.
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
 * 减购物车
 */

public class ShopCartSubtractApi extends HttpApi {
    public static String apiURI = "store/cart/decrease";

    public interface ShopCartSubtractService {
        @FormUrlEncoded
        @POST("store/cart/decrease")
        Observable<JSONObject> subtractCart(@FieldMap Map<String, Object> params);
    }
}
