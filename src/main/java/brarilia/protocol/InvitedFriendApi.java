/*
 * Retrofit endpoint for invitation sharing data via form POST to v2/user.invitation.share,
 * emitting the reply as a JSONObject Observable.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class InvitedFriendApi extends HttpApi {

  public static String apiURI = "v2/user.invitation.share";

  public interface InvitedFriendApiService {
    @POST("v2/user.invitation.share") @FormUrlEncoded Observable<JSONObject> getInvitedFriend(
        @FieldMap Map<String, Object> paramsMap);
  }
}
