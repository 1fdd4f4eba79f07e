/*
 * Retrofit endpoint for the home page data, the only one here on v3, via form POST to
 * v3/ecapi.home.product.list; each instance starts with its own EcHomeProductListRequest and
 * HomeProductListResponse.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class HomeProductListApi extends HttpApi {
  public static String apiURI = "v3/ecapi.home.product.list";

  public EcHomeProductListRequest request = new EcHomeProductListRequest();

  public HomeProductListResponse response = new HomeProductListResponse();

  public interface HomeProductListService {
    @POST("v3/ecapi.home.product.list") @FormUrlEncoded
    Observable<JSONObject> getHomeProductList(@FieldMap Map<String, Object> paramsMap);
  }
}
