/*
 * Retrofit endpoint for rebate records via form POST to v2/user.rebate.list, emitting the JSON
 * reply through an Observable.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class InvitedRecordApi extends HttpApi {

  public static String apiURI = "v2/user.rebate.list";

  public interface InvitedRecordApiService {
    @POST("v2/user.rebate.list") @FormUrlEncoded Observable<JSONObject> getInvitedRecord(
        @FieldMap Map<String, Object> paramsMap);
  }
}
