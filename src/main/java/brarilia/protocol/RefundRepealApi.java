/*
 * Declares the Retrofit call that posts form fields to cancel a return, returning the raw JSON
 * reply as an Observable.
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
 * 退货撤销
 */
public class RefundRepealApi extends HttpApi {
    public static String apiURI = "v2/user.retreat";

    public interface RefundRepealService {
        /**
         * Form encoding sends each map entry as a field of the body.
         */
        @FormUrlEncoded
        @POST("v2/user.retreat")
        Observable<JSONObject> getRefundRepeal(@FieldMap Map<String, Object> params);
    }
}
