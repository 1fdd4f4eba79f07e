/*
 * Declares only the consignee-add path and its Retrofit service; with no holders, callers build
 * the form map and read the new consignee from the raw JSONObject.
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
 * 新增收货地址: name, mobile, region, address; the reply holds the new consignee.
 */
public class EcConsigneeAddApi extends HttpApi {
    public static String apiURI = "v2/ecapi.consignee.add";

    public interface EcConsigneeAddService {
        @FormUrlEncoded
        @POST("v2/ecapi.consignee.add")
        Observable<JSONObject> addConsignee(@FieldMap Map<String, Object> params);
    }
}
