/*
 * Sign-up call posted as form fields; the request holds username, email, password and gender, and
 * the reply gives a token and a USER.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcAuthDefaultSignupApi extends HttpApi {
  public static String apiURI = "v2/ecapi.auth.default.signup";

  public EcAuthDefaultSignupRequest request = new EcAuthDefaultSignupRequest();
  /**
   * Its fromJson always builds a USER, left empty when the reply has no "user" key.
   */
  public EcAuthDefaultSignupResponse response = new EcAuthDefaultSignupResponse();

  public interface EcAuthDefaultSignupService {
    @POST("v2/ecapi.auth.default.signup") @FormUrlEncoded Observable<JSONObject> getEcAuthDefaultSignup(
        @FieldMap Map<String, Object> paramsMap);
  }
}
