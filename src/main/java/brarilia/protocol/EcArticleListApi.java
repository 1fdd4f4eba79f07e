/*
 * Article list call, a form-encoded POST; the request holds id, page and per_page, and the reply
 * gives articles plus a PAGED block.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcArticleListApi extends HttpApi {
  public static String apiURI = "v2/ecapi.article.list";

  public EcArticleListRequest request = new EcArticleListRequest();
  /**
   * Its fromJson appends articles, so one response reused across pages keeps earlier items.
   */
  public EcArticleListResponse response = new EcArticleListResponse();

  public interface EcArticleListService {
    @POST("v2/ecapi.article.list") @FormUrlEncoded Observable<JSONObject> getEcArticleList(
        @FieldMap Map<String, Object> paramsMap);
  }
}
