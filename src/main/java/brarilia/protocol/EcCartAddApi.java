/*
 * Pairs the cart-add request and response holders with a Retrofit service posting its map as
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

public class EcCartAddApi extends HttpApi {
  public static String apiURI = "v2/ecapi.cart.add";

  public EcCartAddRequest request = new EcCartAddRequest();
  public EcCartAddResponse response = new EcCartAddResponse();

  public interface EcCartAddService {
    /**
     * Literal path repeats apiURI, which is not final and cannot be an annotation value; change
     * both together.
     */
    @POST("v2/ecapi.cart.add") @FormUrlEncoded Observable<JSONObject> getEcCartAdd(
        @FieldMap Map<String, Object> paramsMap);
  }
}
