/*
 * Declares a Retrofit service that posts its parameter map as form fields to the placing pick path
 * and returns the response body as an RxJava Observable of JSONObject.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class PickingOrderApi extends HttpApi {

    public static String apiURI = "v2/user.placing.pick";

    public interface PickingOrderService{
        @FormUrlEncoded
        @POST("v2/user.placing.pick")
        Observable<JSONObject> getPickingOrder(@FieldMap Map<String, Object> params);
    }
}
