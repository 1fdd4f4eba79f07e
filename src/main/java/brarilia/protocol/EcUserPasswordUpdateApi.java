/*
 * Binds the password-update POST path to per-instance request and response holders and to the
 * Retrofit method that posts a form.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcUserPasswordUpdateApi extends HttpApi {
  public static String apiURI = "v2/ecapi.user.password.update";

  public EcUserPasswordUpdateRequest request = new EcUserPasswordUpdateRequest();
  public EcUserPasswordUpdateResponse response = new EcUserPasswordUpdateResponse();

  public interface EcUserPasswordUpdateService {
    /**
     * Retrofit sends each map entry as one form field.
     */
    @POST("v2/ecapi.user.password.update") @FormUrlEncoded Observable<JSONObject> getEcUserPasswordUpdate(
        @FieldMap Map<String, Object> paramsMap);
  }
}
