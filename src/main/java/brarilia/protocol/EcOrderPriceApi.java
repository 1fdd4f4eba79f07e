/*
 * Binds the order-price endpoint to its request and response holders and to a Retrofit service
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

public class EcOrderPriceApi extends HttpApi {
  public static String apiURI = "v2/ecapi.order.price";

  public EcOrderPriceRequest request = new EcOrderPriceRequest();
  public EcOrderPriceResponse response = new EcOrderPriceResponse();

  public interface EcOrderPriceService {
    @POST("v2/ecapi.order.price") @FormUrlEncoded Observable<JSONObject> getEcOrderPrice(
        @FieldMap Map<String, Object> paramsMap);
  }
}
