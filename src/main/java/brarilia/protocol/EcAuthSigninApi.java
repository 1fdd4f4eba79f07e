/*
 * Sign-in call: the request holds username and password, sent as form fields, and the reply gives
 * a token and a USER.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcAuthSigninApi extends HttpApi {
  public static String apiURI = "v2/ecapi.auth.signin";

  public EcAuthSigninRequest request = new EcAuthSigninRequest();
  /**
   * Its fromJson returns early on a null object, leaving token and user null; a missing token
   * reads as "".
   */
  public EcAuthSigninResponse response = new EcAuthSigninResponse();

  public interface EcAuthSigninService {
    @POST("v2/ecapi.auth.signin") @FormUrlEncoded Observable<JSONObject> getEcAuthSignin(
        @FieldMap Map<String, Object> paramsMap);
  }
}
