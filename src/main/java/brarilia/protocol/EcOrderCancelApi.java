/*
 * Binds the order-cancel endpoint to its request and response holders and to a Retrofit service
 * that posts a form-field map to it.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcOrderCancelApi extends HttpApi {
  public static String apiURI = "v2/ecapi.order.cancel";

  public EcOrderCancelRequest request = new EcOrderCancelRequest();
  public EcOrderCancelResponse response = new EcOrderCancelResponse();

  public interface EcOrderCancelService {
    @POST("v2/ecapi.order.cancel") @FormUrlEncoded Observable<JSONObject> getEcOrderCancel(
        @FieldMap Map<String, Object> paramsMap);
  }
}
