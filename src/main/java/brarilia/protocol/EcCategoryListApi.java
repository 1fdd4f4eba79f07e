/*
 * Pairs the category-list request and response holders with a Retrofit service posting its map as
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

public class EcCategoryListApi extends HttpApi {
  public static String apiURI = "v2/ecapi.category.list";

  public EcCategoryListRequest request = new EcCategoryListRequest();
  public EcCategoryListResponse response = new EcCategoryListResponse();

  public interface EcCategoryListService {
    /**
     * Path literal must match apiURI, which is not final and so cannot be used in the annotation.
     */
    @POST("v2/ecapi.category.list") @FormUrlEncoded Observable<JSONObject> getEcCategoryList(
        @FieldMap Map<String, Object> paramsMap);
  }
}
