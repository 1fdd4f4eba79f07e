/*
 * Ties the profile-update POST path to per-instance request and response holders and a Retrofit
 * interface that posts form fields.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcUserProfileUpdateApi extends HttpApi {
  public static String apiURI = "v2/ecapi.user.profile.update";

  public EcUserProfileUpdateRequest request = new EcUserProfileUpdateRequest();
  public EcUserProfileUpdateResponse response = new EcUserProfileUpdateResponse();

  public interface EcUserProfileUpdateService {
    /**
     * Emits the reply as a JSONObject.
     */
    @POST("v2/ecapi.user.profile.update") @FormUrlEncoded Observable<JSONObject> getEcUserProfileUpdate(
        @FieldMap Map<String, Object> paramsMap);
  }
}
