/*
 * Declares only the cart-update path and its Retrofit service; there are no holders, so callers
 * fill the form map themselves and handle the raw JSONObject.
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
 * 修改购物车商品数量: good (cart line id), amount.
 */
public class EcCartUpdateApi extends HttpApi {
    public static String apiURI = "v2/ecapi.cart.update";

    public interface EcCartUpdateService {
        @FormUrlEncoded
        @POST("v2/ecapi.cart.update")
        Observable<JSONObject> updateCart(@FieldMap Map<String, Object> params);
    }
}
