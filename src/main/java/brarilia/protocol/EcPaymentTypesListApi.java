/*
 * Binds the payment-types endpoint to its request and response holders and to a Retrofit service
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

public class EcPaymentTypesListApi extends HttpApi {
  public static String apiURI = "v2/ecapi.payment.types.list";

  public EcPaymentTypesListRequest request = new EcPaymentTypesListRequest();
  public EcPaymentTypesListResponse response = new EcPaymentTypesListResponse();

  public interface EcPaymentTypesListService {
    @POST("v2/ecapi.payment.types.list") @FormUrlEncoded Observable<JSONObject> getEcPaymentTypesList(
        @FieldMap Map<String, Object> paramsMap);
  }
}
