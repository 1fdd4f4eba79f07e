/*
 * Declares a Retrofit service that posts form-encoded fields to v3/user.placing.list and emits the
 * reply as an Observable of JSONObject.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class WaitRationListApi extends HttpApi{
    /**
     * This path has no leading slash, so Retrofit resolves it relative to the base URL's path.
     */
    public static String apiURI = "v3/user.placing.list";
    public interface WaitRationListService{
        @FormUrlEncoded
        @POST("v3/user.placing.list")
        Observable<JSONObject> getWaitRationList(@FieldMap Map<String, Object> fields);
    }
    /**
     * Each WaitRationListApi instance creates its own EcAccessDnsRequest when it is constructed.
     */
    public EcAccessDnsRequest request = new EcAccessDnsRequest();
}
