/*
 * Binds the favorite-list endpoint to its request and response holders and to a Retrofit service
 * that posts form fields to that path.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcFavoriteListApi extends HttpApi {
  public static String apiURI = "v2/ecapi.favorite.list";

  public EcFavoriteListRequest request = new EcFavoriteListRequest();
  public EcFavoriteListResponse response = new EcFavoriteListResponse();

  public interface EcFavoriteListService {
    @POST("v2/ecapi.favorite.list") @FormUrlEncoded Observable<JSONObject> getEcFavoriteList(
        @FieldMap Map<String, Object> paramsMap);
  }
}
