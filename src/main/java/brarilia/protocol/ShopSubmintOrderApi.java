/*
 * Declares a Retrofit service that posts the given map as form-encoded fields to /store/cart/order
 * and emits the reply as an Observable of JSONObject.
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
 * 功能描述  提交订单接口Api
 */
public class ShopSubmintOrderApi  extends HttpApi {

    /**
     * Must match the path in the POST annotation below.
     */
    public static String apiURI = "/store/cart/order";

    public interface ShopSubmintOrderService{
        @FormUrlEncoded
        @POST("/store/cart/order")
        Observable<JSONObject> getShopSubmintOrder(@FieldMap Map<String, Object> fields);
    }
}
