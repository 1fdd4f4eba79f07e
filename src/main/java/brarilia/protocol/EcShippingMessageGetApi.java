/*
 * Retrofit endpoint for logistics messages: form POST to v2/user.logistics.list; each instance
 * starts with its own EcShippingStatusGetRequest and EcShippingMessageGetResponse.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcShippingMessageGetApi extends HttpApi {
  public static String apiURI = "v2/user.logistics.list";

  public EcShippingStatusGetRequest request = new EcShippingStatusGetRequest();
  public EcShippingMessageGetResponse response = new EcShippingMessageGetResponse();

  public interface EcShippingMessageGetService {
    @POST("v2/user.logistics.list") @FormUrlEncoded Observable<JSONObject> getEcShippingMessageGet(
        @FieldMap Map<String, Object> paramsMap);
  }
}
