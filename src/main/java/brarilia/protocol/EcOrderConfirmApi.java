/*
 * Binds the order-confirm endpoint to its request and response holders and to a Retrofit service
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

public class EcOrderConfirmApi extends HttpApi {
  public static String apiURI = "v2/ecapi.order.confirm";

  public EcOrderConfirmRequest request = new EcOrderConfirmRequest();
  public EcOrderConfirmResponse response = new EcOrderConfirmResponse();

  public interface EcOrderConfirmService {
    @POST("v2/ecapi.order.confirm") @FormUrlEncoded Observable<JSONObject> getEcOrderConfirm(
        @FieldMap Map<String, Object> paramsMap);
  }
}
