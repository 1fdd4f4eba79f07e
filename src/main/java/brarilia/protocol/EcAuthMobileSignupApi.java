/*
 * Mobile sign-up call, posted as form fields; the reply yields a token string and a USER object.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcAuthMobileSignupApi extends HttpApi {
  public static String apiURI = "v2/ecapi.auth.mobile.signup";

  public EcAuthMobileSignupRequest request = new EcAuthMobileSignupRequest();
  /**
   * Its fromJson sets token to "" when absent, and builds user even when the "user" key is
   * missing.
   */
  public EcAuthMobileSignupResponse response = new EcAuthMobileSignupResponse();

  public interface EcAuthMobileSignupService {
    @POST("v2/ecapi.auth.mobile.signup") @FormUrlEncoded Observable<JSONObject> getEcAuthMobileSignup(
        @FieldMap Map<String, Object> paramsMap);
  }
}
