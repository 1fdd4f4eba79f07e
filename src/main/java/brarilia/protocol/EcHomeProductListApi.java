/*
 * Binds the home product-list endpoint to its request and response holders and to a Retrofit
 * service that posts form fields to that path.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcHomeProductListApi extends HttpApi {
  public static String apiURI = "v2/ecapi.home.product.list";

  public EcHomeProductListRequest request = new EcHomeProductListRequest();
  public EcHomeProductListResponse response = new EcHomeProductListResponse();

  public interface EcHomeProductListService {
    @POST("v2/ecapi.home.product.list") @FormUrlEncoded Observable<JSONObject> getEcHomeProductList(
        @FieldMap Map<String, Object> paramsMap);
  }
}
