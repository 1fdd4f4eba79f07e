/*
 * Binds the order-get endpoint to its request and response holders and to a Retrofit service that
 * posts a form-field map to it.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcOrderGetApi extends HttpApi {
  public static String apiURI = "v2/ecapi.order.get";

  public EcOrderGetRequest request = new EcOrderGetRequest();
  public EcOrderGetResponse response = new EcOrderGetResponse();

  public interface EcOrderGetService {
    @POST("v2/ecapi.order.get") @FormUrlEncoded Observable<JSONObject> getEcOrderGet(
        @FieldMap Map<String, Object> paramsMap);
  }
}
