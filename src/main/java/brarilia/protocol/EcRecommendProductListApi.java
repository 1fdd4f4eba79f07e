/*
 * Binds a POST endpoint path to per-instance request and response objects and to a Retrofit
 * service declaring the form-encoded call.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcRecommendProductListApi extends HttpApi {
  public static String apiURI = "v2/ecapi.recommend.product.list";

  public EcRecommendProductListRequest request = new EcRecommendProductListRequest();
  public EcRecommendProductListResponse response = new EcRecommendProductListResponse();

  public interface EcRecommendProductListService {
    /**
     * Emits the reply as a JSONObject.
     */
    @POST("v2/ecapi.recommend.product.list") @FormUrlEncoded Observable<JSONObject> getEcRecommendProductList(
        @FieldMap Map<String, Object> paramsMap);
  }
}
