/*
 * Declares only the cart-delete path and its Retrofit service; with no request or response
 * holders, callers build the form map and read the raw JSONObject.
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
 * 删除购物车商品: good (cart line id).
 */
public class EcCartDeleteApi extends HttpApi {
    public static String apiURI = "v2/ecapi.cart.delete";

    public interface EcCartDeleteService {
        @FormUrlEncoded
        @POST("v2/ecapi.cart.delete")
        Observable<JSONObject> deleteCart(@FieldMap Map<String, Object> params);
    }
}
