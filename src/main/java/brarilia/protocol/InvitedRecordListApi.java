/*
 * Retrofit endpoint for the invited user list via form POST to v2/user.invitation.list, emitting
 * the JSON reply as an Observable.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class InvitedRecordListApi extends HttpApi {

  public static String apiURI = "v2/user.invitation.list";

  public interface InvitedRecordListApiService {
    @POST("v2/user.invitation.list") @FormUrlEncoded Observable<JSONObject> getInvitedRecordList(
        @FieldMap Map<String, Object> paramsMap);
  }
}
