/*
 * Binds the payment-pay endpoint to its request and response holders and to a Retrofit service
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

public class EcPaymentPayApi extends HttpApi {
  public static String apiURI = "v2/ecapi.payment.pay";

  public EcPaymentPayRequest request = new EcPaymentPayRequest();
  public EcPaymentPayResponse response = new EcPaymentPayResponse();

  public interface EcPaymentPayService {
    @POST("v2/ecapi.payment.pay") @FormUrlEncoded Observable<JSONObject> getEcPaymentPay(
        @FieldMap Map<String, Object> paramsMap);
  }
}
