/*
 * Declares a Retrofit call that posts form fields to the v2/agent.info endpoint and returns the
 * raw JSON reply.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class RequestCodeApi extends HttpApi {
    public static String apiURI = "v2/agent.info";

    //请求码接口
    public interface RequestCodeService {
        /**
         * Returns an Observable that carries the body as an org.json object.
         */
        @FormUrlEncoded
        @POST("v2/agent.info")
        Observable<JSONObject> getRationAddValue(@FieldMap Map<String, Object> params);
    }
}
