/*
 * Binds the product-get endpoint to its request and response holders and to a Retrofit service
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

public class EcProductGetApi extends HttpApi {
  public static String apiURI = "v2/ecapi.product.get";

  public EcProductGetRequest request = new EcProductGetRequest();
  public EcProductGetResponse response = new EcProductGetResponse();

  public interface EcProductGetService {
    @POST("v2/ecapi.product.get") @FormUrlEncoded Observable<JSONObject> getEcProductGet(
        @FieldMap Map<String, Object> paramsMap);
  }
}
