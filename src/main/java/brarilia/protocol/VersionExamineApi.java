/*
 * Declares a Retrofit service that posts form-encoded fields to v2/ecapi.version.info and emits
 * the version check reply as an Observable of JSONObject.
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
 * 功能描述  版本检测接口api
 */
public class VersionExamineApi extends HttpApi {
    /**
     * This path has no leading slash, so Retrofit resolves it relative to the base URL's path.
     */
    public static String apiURI = "v2/ecapi.version.info";

    public interface VersionExamineService{
        @FormUrlEncoded
        @POST("v2/ecapi.version.info")
        Observable<JSONObject> getVersionExamineData(@FieldMap Map<String, Object> fields);
    }
}
