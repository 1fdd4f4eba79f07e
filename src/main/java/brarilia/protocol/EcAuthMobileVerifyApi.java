/*
 * Posts to the mobile verify path with a request holding one field, mobile; the reply holder reads
 * nothing from the answer.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcAuthMobileVerifyApi extends HttpApi {
  public static String apiURI = "v2/ecapi.auth.mobile.verify";

  public EcAuthMobileVerifyRequest request = new EcAuthMobileVerifyRequest();
  /**
   * Its fromJson is empty, so any reply content is dropped after the call.
   */
  public EcAuthMobileVerifyResponse response = new EcAuthMobileVerifyResponse();

  public interface EcAuthMobileVerifyService {
    @POST("v2/ecapi.auth.mobile.verify") @FormUrlEncoded Observable<JSONObject> getEcAuthMobileVerify(
        @FieldMap Map<String, Object> paramsMap);
  }
}
