/*
 * Pairs the cart-get request and response holders with a Retrofit service posting its map as
 * url-encoded form fields.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcCartGetApi extends HttpApi {
  public static String apiURI = "v2/ecapi.cart.get";

  public EcCartGetRequest request = new EcCartGetRequest();
  /**
   * One response per Api object; its fromJson appends, so a second reply read into it adds
   * duplicate groups.
   */
  public EcCartGetResponse response = new EcCartGetResponse();

  public interface EcCartGetService {
    @POST("v2/ecapi.cart.get") @FormUrlEncoded Observable<JSONObject> getEcCartGet(
        @FieldMap Map<String, Object> paramsMap);
  }
}
