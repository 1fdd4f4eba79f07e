/*
 * Holds the POST path for review listing, a request and response pair made per instance, and the
 * Retrofit method that posts form fields.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcReviewProductListApi extends HttpApi {
  public static String apiURI = "v2/ecapi.review.product.list";

  public EcReviewProductListRequest request = new EcReviewProductListRequest();
  public EcReviewProductListResponse response = new EcReviewProductListResponse();

  public interface EcReviewProductListService {
    @POST("v2/ecapi.review.product.list") @FormUrlEncoded Observable<JSONObject> getEcReviewProductList(
        @FieldMap Map<String, Object> paramsMap);
  }
}
