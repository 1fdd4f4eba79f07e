/*
 * Retrofit endpoint for a product list via form POST; like the child-category endpoint its path
 * starts with a slash, so Retrofit resolves it from the host root.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class GoodsClassifyTwoApi extends HttpApi {
  public static String apiURI = "/v2/ecapi.product.list";

  public interface GoodsClassifyTwoService {
    @POST("/v2/ecapi.product.list") @FormUrlEncoded Observable<JSONObject> getGoodsClassifyTwoList(
        @FieldMap Map<String, Object> paramsMap);
  }
}
