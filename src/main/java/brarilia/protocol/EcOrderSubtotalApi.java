/*
 * Binds the order-subtotal endpoint to its request and response holders and to a Retrofit service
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

public class EcOrderSubtotalApi extends HttpApi {
  public static String apiURI = "v2/ecapi.order.subtotal";

  public EcOrderSubtotalRequest request = new EcOrderSubtotalRequest();
  public EcOrderSubtotalResponse response = new EcOrderSubtotalResponse();

  public interface EcOrderSubtotalService {
    @POST("v2/ecapi.order.subtotal") @FormUrlEncoded Observable<JSONObject> getEcOrderSubtotal(
        @FieldMap Map<String, Object> paramsMap);
  }
}
