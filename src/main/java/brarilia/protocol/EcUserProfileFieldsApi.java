/*
 * Holds the profile-fields POST path, a request and response created per instance, and the
 * Retrofit form-encoded method for the call.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcUserProfileFieldsApi extends HttpApi {
  public static String apiURI = "v2/ecapi.user.profile.fields";

  public EcUserProfileFieldsRequest request = new EcUserProfileFieldsRequest();
  public EcUserProfileFieldsResponse response = new EcUserProfileFieldsResponse();

  public interface EcUserProfileFieldsService {
    @POST("v2/ecapi.user.profile.fields") @FormUrlEncoded Observable<JSONObject> getEcUserProfileFields(
        @FieldMap Map<String, Object> paramsMap);
  }
}
