/*
 * Declares a Retrofit service that posts the given map as form-encoded fields to
 * /v2/ecapi.store.all.list and emits the reply as an Observable of JSONObject.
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
 * 功能描述 订单列表接口
 */
public class ShopOrderApi  extends HttpApi {

    /**
     * Must match the path in the POST annotation below.
     */
    public static String apiURI = "/v2/ecapi.store.all.list";

    public interface ShopOrderService{
        @FormUrlEncoded
        @POST("/v2/ecapi.store.all.list")
        Observable<JSONObject> getShopOrderData(@FieldMap Map<String, Object> fields);
    }
}
