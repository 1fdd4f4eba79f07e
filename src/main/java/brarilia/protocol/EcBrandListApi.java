/*
 * Pairs the brand-list request and response holders with a Retrofit service posting its map as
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

public class EcBrandListApi extends HttpApi {
  public static String apiURI = "v2/ecapi.brand.list";

  public EcBrandListRequest request = new EcBrandListRequest();
  public EcBrandListResponse response = new EcBrandListResponse();

  public interface EcBrandListService {
    /**
     * Literal path must match apiURI, which is not final and so cannot appear in the annotation.
     */
    @POST("v2/ecapi.brand.list") @FormUrlEncoded Observable<JSONObject> getEcBrandList(
        @FieldMap Map<String, Object> paramsMap);
  }
}
