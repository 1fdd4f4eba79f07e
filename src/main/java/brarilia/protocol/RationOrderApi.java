/*
 * Posts a ration order as form fields and returns the raw JSON reply; it also carries a request
 * bean and a response bean created with the api object.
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
 * 口粮订单
 */

public class RationOrderApi extends HttpApi {
    public static String apiURI = "v2/user.placing.order";
    /**
     * Both beans exist from construction, so they are non-null unless replaced.
     */
    public RationOrderRequest request = new RationOrderRequest();
    public RationOrderResponse response = new RationOrderResponse();

    public interface RationAddValueService {
        /**
         * 口粮和获取改口粮下订单信息
         */
        @FormUrlEncoded
        @POST("v2/user.placing.order")
        Observable<JSONObject> getRationOrder(@FieldMap Map<String, Object> params);
    }
}
