/*
 * Retrofit endpoint that changes the pay password via form POST to v2/user.pay.password.update;
 * each instance starts with its own EcUserPayPasswordUpdateRequest and
 * EcUserPasswordUpdateResponse.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcUserPayPasswordUpdateApi extends HttpApi {
  public static String apiURI = "v2/user.pay.password.update";

  public EcUserPayPasswordUpdateRequest request = new EcUserPayPasswordUpdateRequest();
  public EcUserPasswordUpdateResponse response = new EcUserPasswordUpdateResponse();

  public interface EcUserPayPasswordUpdateService {
    @POST("v2/user.pay.password.update") @FormUrlEncoded
    Observable<JSONObject> getEcUserPayPasswordUpdate(@FieldMap Map<String, Object> paramsMap);
  }
}
