/*
 * Declares a Retrofit call that posts form fields to the return-list endpoint and gives back the
 * raw JSON body as an Observable.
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
 * 退货列表API
 */

public class RefundGoodsListApi extends HttpApi {
    /**
     * Kept equal to the annotation path by hand.
     */
    public static String apiURI = "v2/user.retreat.list";

    public interface RefundGoodsListService {
        /**
         * 获取退货的列表数据
         */
        @FormUrlEncoded
        @POST("v2/user.retreat.list")
        Observable<JSONObject> getRefundGoodsList(@FieldMap Map<String, Object> params);
    }
}
