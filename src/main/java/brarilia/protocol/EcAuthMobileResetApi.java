/*
 * Password reset by mobile: a form-encoded POST whose request holds mobile, verification code and
 * new password, with an empty reply holder.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcAuthMobileResetApi extends HttpApi {
  public static String apiURI = "v2/ecapi.auth.mobile.reset";

  public EcAuthMobileResetRequest request = new EcAuthMobileResetRequest();
  public EcAuthMobileResetResponse response = new EcAuthMobileResetResponse();

  public interface EcAuthMobileResetService {
    @POST("v2/ecapi.auth.mobile.reset") @FormUrlEncoded Observable<JSONObject> getEcAuthMobileReset(
        @FieldMap Map<String, Object> paramsMap);
  }
}
