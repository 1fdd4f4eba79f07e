/*
 * Declares the Retrofit call that posts form fields to the held-ration list endpoint and returns
 * the raw JSON body as an Observable.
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
 * 口粮列表
 */

public class RationHoldListApi extends HttpApi {
    /**
     * Changing this value does not move the request, since the annotation path is a separate
     * literal.
     */
    public static String apiURI = "v2/user.hold.list";

    /**
     * 获取口粮的列表数据
     */
    public interface RationHoldListService {
        /**
         * 获取口粮列表
         */
        @FormUrlEncoded
        @POST("v2/user.hold.list")
        Observable<JSONObject> getRationOrder(@FieldMap Map<String, Object> params);
    }
}
