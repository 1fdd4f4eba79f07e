/*
 * Connects the profile-get POST path to request and response objects made per instance and a
 * Retrofit service for the form-encoded call.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcUserProfileGetApi extends HttpApi {
  public static String apiURI = "v2/ecapi.user.profile.get";

  public EcUserProfileGetRequest request = new EcUserProfileGetRequest();
  public EcUserProfileGetResponse response = new EcUserProfileGetResponse();

  public interface EcUserProfileGetService {
    @POST("v2/ecapi.user.profile.get") @FormUrlEncoded Observable<JSONObject> getEcUserProfileGet(
        @FieldMap Map<String, Object> paramsMap);
  }
}
