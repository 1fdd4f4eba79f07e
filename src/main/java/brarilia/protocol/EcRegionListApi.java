/*
 * Declares the region-list endpoint path and a Retrofit service for it; it keeps no request or
 * response fields, so callers build the form map themselves.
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
 * 地区列表: the region tree, each {id, name, regions}.
 */
public class EcRegionListApi extends HttpApi {
    public static String apiURI = "v2/ecapi.region.list";

    public interface EcRegionListService {
        @FormUrlEncoded
        @POST("v2/ecapi.region.list")
        Observable<JSONObject> getRegions(@FieldMap Map<String, Object> params);
    }
}
