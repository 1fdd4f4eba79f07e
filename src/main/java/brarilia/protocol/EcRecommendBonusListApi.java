/*
 * Pairs one POST endpoint path with fresh request and response holders and a Retrofit interface
 * that posts form fields.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcRecommendBonusListApi extends HttpApi {
  public static String apiURI = "v2/ecapi.recommend.bonus.list";

  public EcRecommendBonusListRequest request = new EcRecommendBonusListRequest();
  public EcRecommendBonusListResponse response = new EcRecommendBonusListResponse();

  public interface EcRecommendBonusListService {
    /**
     * Retrofit sends each map entry as a form field.
     */
    @POST("v2/ecapi.recommend.bonus.list") @FormUrlEncoded Observable<JSONObject> getEcRecommendBonusList(
        @FieldMap Map<String, Object> paramsMap);
  }
}
