/*
 * Retrofit endpoint for child categories. The leading slash in /v2/ecapi.category.child.list makes
 * Retrofit resolve it from the host root, dropping any path in the base URL.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class GoodsClassifyOneApi extends HttpApi {
  public static String apiURI = "/v2/ecapi.category.child.list";

  public interface GoodsClassifyOneService {
    @POST("/v2/ecapi.category.child.list") @FormUrlEncoded Observable<JSONObject> getGoodsClassifyOneList(
        @FieldMap Map<String, Object> paramsMap);
  }
}
