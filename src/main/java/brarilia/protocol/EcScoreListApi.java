/*
 * Connects the score-list POST path to per-instance request and response holders and a Retrofit
 * interface for the form-encoded call.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcScoreListApi extends HttpApi {
  public static String apiURI = "v2/ecapi.score.list";

  public EcScoreListRequest request = new EcScoreListRequest();
  public EcScoreListResponse response = new EcScoreListResponse();

  public interface EcScoreListService {
    @POST("v2/ecapi.score.list") @FormUrlEncoded Observable<JSONObject> getEcScoreList(
        @FieldMap Map<String, Object> paramsMap);
  }
}
