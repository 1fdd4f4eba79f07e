/*
 * Password reset by email: a form-encoded POST whose request holds only email, with a reply holder
 * that reads nothing.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcAuthDefaultResetApi extends HttpApi {
  public static String apiURI = "v2/ecapi.auth.default.reset";

  public EcAuthDefaultResetRequest request = new EcAuthDefaultResetRequest();
  public EcAuthDefaultResetResponse response = new EcAuthDefaultResetResponse();

  public interface EcAuthDefaultResetService {
    @POST("v2/ecapi.auth.default.reset") @FormUrlEncoded Observable<JSONObject> getEcAuthDefaultReset(
        @FieldMap Map<String, Object> paramsMap);
  }
}
