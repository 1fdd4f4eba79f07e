/*
 * Declares a Retrofit service that posts its parameter map as form fields to the picking list path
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

public class PickingGoodsListApi extends HttpApi {

    public static String apiURI = "v2/user.pick.list";

    public interface PickingGoodsListService{
        @FormUrlEncoded
        @POST("v2/user.pick.list")
        Observable<JSONObject> getPickingGoodsList(@FieldMap Map<String, Object> params);
    }

}
