/*
 * Posts to the mobile send path with a request holding a single field, mobile; the reply holder
 * reads nothing.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcAuthMobileSendApi extends HttpApi {
  public static String apiURI = "v2/ecapi.auth.mobile.send";

  public EcAuthMobileSendRequest request = new EcAuthMobileSendRequest();
  public EcAuthMobileSendResponse response = new EcAuthMobileSendResponse();

  public interface EcAuthMobileSendService {
    /**
     * The service hands back the reply as a JSONObject stream; the response class's fromJson
     * ignores it whole.
     */
    @POST("v2/ecapi.auth.mobile.send") @FormUrlEncoded Observable<JSONObject> getEcAuthMobileSend(
        @FieldMap Map<String, Object> paramsMap);
  }
}
