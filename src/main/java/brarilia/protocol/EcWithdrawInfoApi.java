/*
 * Associates the withdraw-info POST path with per-instance request and response holders and a
 * Retrofit service sending form fields.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcWithdrawInfoApi extends HttpApi {
  public static String apiURI = "v2/ecapi.withdraw.info";

  public EcWithdrawInfoRequest request = new EcWithdrawInfoRequest();
  public EcWithdrawInfoResponse response = new EcWithdrawInfoResponse();

  public interface EcWithdrawInfoService {
    @POST("v2/ecapi.withdraw.info") @FormUrlEncoded Observable<JSONObject> getEcWithdrawInfo(
        @FieldMap Map<String, Object> paramsMap);
  }
}
