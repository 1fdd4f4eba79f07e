/*
 * Declares the Retrofit call that posts form fields to the placing-return endpoint, giving the raw
 * JSON reply as an Observable.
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
 * 口粮 API
 */

public class ReturnedApi extends HttpApi {
    public static String apiURI = "v2/user.placing.retreat";

    public interface ReturnedService {
        /**
         * Entries of the map become form fields of the POST body.
         */
        @FormUrlEncoded
        @POST("v2/user.placing.retreat")
        Observable<JSONObject> getReturned(@FieldMap Map<String, Object> params);
    }
}
