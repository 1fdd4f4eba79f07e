/*
 * Declares the Retrofit call that posts cart form fields to get a computed store order price as
 * raw JSON.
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
 * 计算线下订单价格的API
 */
public class ShopComputeOrderPriceApi extends HttpApi {
    /**
     * The leading slash makes Retrofit resolve this path from the host root of the base URL.
     */
    public static String apiURI = "/store/cart/price";

    public interface ShopComputeOrderPriceService {
        @FormUrlEncoded
        @POST("/store/cart/price")
        Observable<JSONObject> getShopComputeOrderPrice(@FieldMap Map<String, Object> params);
    }
}
