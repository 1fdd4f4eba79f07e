/*
 * Binds the order-review endpoint to its request and response holders and to a Retrofit service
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

public class EcOrderReviewApi extends HttpApi {
  public static String apiURI = "v2/ecapi.order.review";

  public EcOrderReviewRequest request = new EcOrderReviewRequest();
  public EcOrderReviewResponse response = new EcOrderReviewResponse();

  public interface EcOrderReviewService {
    @POST("v2/ecapi.order.review") @FormUrlEncoded Observable<JSONObject> getEcOrderReview(
        @FieldMap Map<String, Object> paramsMap);
  }
}
