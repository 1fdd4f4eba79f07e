/*
 * Declares a Retrofit service that posts its parameter map as form fields to the pick retract path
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

public class PickingRepealApi extends HttpApi {


    public static String apiURI = "v2/user.pick.retract";

    public interface PickingRepealService{

        @FormUrlEncoded
        @POST("v2/user.pick.retract")
        Observable<JSONObject> getPickingRepeal(@FieldMap Map<String, Object> params);
    }
}
