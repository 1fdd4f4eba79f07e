/*
 * Binds the product-list endpoint to a response holder and to a Retrofit service that posts a
 * form-field map to it. It holds no request object.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcProductListApi extends HttpApi {
  public static String apiURI = "v2/ecapi.product.list";

  public EcProductListResponse response = new EcProductListResponse();

  public interface EcProductListService {
    @POST("v2/ecapi.product.list") @FormUrlEncoded Observable<JSONObject> getEcProductList(
        @FieldMap Map<String, Object> paramsMap);
  }
}
