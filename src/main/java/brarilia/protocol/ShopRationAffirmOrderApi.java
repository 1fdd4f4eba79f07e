/*
 * Declares a Retrofit service that posts the given map as form-encoded fields to
 * /store/placing/order and emits the reply as an Observable of JSONObject.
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
 * 功能描述 商家确认提交分期非全款抽奖订单接口
 */
public class ShopRationAffirmOrderApi extends HttpApi {

    /**
     * Must match the path in the POST annotation below, or requests and callers that read this
     * field will point at different endpoints.
     */
    public static String apiURI = "/store/placing/order";

    public interface ShopRationAffirmOrderService{
        @FormUrlEncoded
        @POST("/store/placing/order")
        Observable<JSONObject> getShopRationAffirmOrder(@FieldMap Map<String, Object> fields);
    }
}
