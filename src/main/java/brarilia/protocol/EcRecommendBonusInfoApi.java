/*
 * Binds the recommend-bonus-info endpoint to its request and response holders and to a Retrofit
 * service that posts a form-field map to that path.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcRecommendBonusInfoApi extends HttpApi {
  public static String apiURI = "v2/ecapi.recommend.bonus.info";

  public EcRecommendBonusInfoRequest request = new EcRecommendBonusInfoRequest();
  public EcRecommendBonusInfoResponse response = new EcRecommendBonusInfoResponse();

  public interface EcRecommendBonusInfoService {
    @POST("v2/ecapi.recommend.bonus.info") @FormUrlEncoded Observable<JSONObject> getEcRecommendBonusInfo(
        @FieldMap Map<String, Object> paramsMap);
  }
}
