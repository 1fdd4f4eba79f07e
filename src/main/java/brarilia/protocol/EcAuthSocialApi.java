/*
 * Wires the social auth call: request and response holders plus a Retrofit service posting form
 * fields to the path.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcAuthSocialApi extends HttpApi {
  public static String apiURI = "v2/ecapi.auth.social";

  public EcAuthSocialRequest request = new EcAuthSocialRequest();
  public EcAuthSocialResponse response = new EcAuthSocialResponse();

  public interface EcAuthSocialService {
    @POST("v2/ecapi.auth.social") @FormUrlEncoded Observable<JSONObject> getEcAuthSocial(
        @FieldMap Map<String, Object> paramsMap);
  }
}
