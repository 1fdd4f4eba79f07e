/*
 * Declares only the consignee-delete path and its Retrofit service; callers supply the form map
 * and receive the raw JSONObject, as there are no holders.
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
 * 删除收货地址: consignee (id).
 */
public class EcConsigneeDeleteApi extends HttpApi {
    public static String apiURI = "v2/ecapi.consignee.delete";

    public interface EcConsigneeDeleteService {
        @FormUrlEncoded
        @POST("v2/ecapi.consignee.delete")
        Observable<JSONObject> deleteConsignee(@FieldMap Map<String, Object> params);
    }
}
