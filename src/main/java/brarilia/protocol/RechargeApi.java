/*
 * Declares the Retrofit call that posts form fields to create a recharge and hands back the raw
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
 * 充值
 */

public class RechargeApi extends HttpApi {
    public static String apiURI = "v2/user.recharge.create";

    /**
     * Nothing is sent until the returned Observable is subscribed.
     */
    public interface RechargeService {
        /**
         * 充值方法
         */
        @FormUrlEncoded
        @POST("v2/user.recharge.create")
        Observable<JSONObject> getRecharge(@FieldMap Map<String, Object> params);
    }
}
