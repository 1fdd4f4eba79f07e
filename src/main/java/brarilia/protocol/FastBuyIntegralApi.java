/*
 * Retrofit endpoint that exchanges points for a product via form POST to
 * v2/ecapi.product.exchange; each instance starts with its own EcProductPurchaseResponse and has
 * no request object.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class FastBuyIntegralApi extends HttpApi {
  public static String apiURI = "v2/ecapi.product.exchange";

  public EcProductPurchaseResponse response = new EcProductPurchaseResponse();

  public interface FastBuyIntegralService {
    @POST("v2/ecapi.product.exchange") @FormUrlEncoded Observable<JSONObject> getFastBuyIntegral(
        @FieldMap Map<String, Object> paramsMap);
  }
}
