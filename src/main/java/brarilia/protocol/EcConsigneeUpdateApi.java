/*
 * Declares only the consignee-update path and its Retrofit service; without holders, callers fill
 * the form map and read the updated consignee from the raw JSONObject.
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
 * 修改收货地址: consignee (id), name, mobile, region, address; the reply holds the consignee.
 */
public class EcConsigneeUpdateApi extends HttpApi {
    public static String apiURI = "v2/ecapi.consignee.update";

    public interface EcConsigneeUpdateService {
        @FormUrlEncoded
        @POST("v2/ecapi.consignee.update")
        Observable<JSONObject> updateConsignee(@FieldMap Map<String, Object> params);
    }
}
