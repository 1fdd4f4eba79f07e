/*
 * Retrofit endpoint for user certification: getCertification sends the map as a form-encoded POST
 * to v2/user.certification and emits the reply as a JSONObject Observable.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class CertificationApi extends HttpApi {
  public static String apiURI = "v2/user.certification";

  public interface CertificationService {
    @POST("v2/user.certification") @FormUrlEncoded Observable<JSONObject> getCertification(
        @FieldMap Map<String, Object> paramsMap);
  }
}
