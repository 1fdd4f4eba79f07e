/*
 * Declares a Retrofit service that posts the given map as form-encoded fields to
 * /v2/ecapi.store.info and emits the store order details reply as an Observable of JSONObject.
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
 * 功能描述  商家订单详情Api接口
 */
public class ShopOrderDetailsApi extends HttpApi {

    public static String apiURI = "/v2/ecapi.store.info";

    public interface ShopOrderDetailsService{
        @FormUrlEncoded
        @POST("/v2/ecapi.store.info")
        Observable<JSONObject> getShopOrderDetails(@FieldMap Map<String, Object> fields);
    }
}
