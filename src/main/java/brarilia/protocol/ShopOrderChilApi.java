/*
 * Declares a Retrofit service that posts the given map as form-encoded fields to
 * /v2/ecapi.store.order.list and emits the reply as an Observable of JSONObject.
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
 * 功能描述  订单列表二级界面接口
 */
public class ShopOrderChilApi extends HttpApi{

    /**
     * Must match the path in the POST annotation below.
     */
    public static String apiURI = "/v2/ecapi.store.order.list";

    public interface ShopOrderChilService{
        @FormUrlEncoded
        @POST("/v2/ecapi.store.order.list")
        Observable<JSONObject> getShopOrderChilListData(@FieldMap Map<String, Object> fields);
    }
}
