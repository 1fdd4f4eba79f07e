/*
 * Links the withdraw-list POST path to request and response objects created per instance and a
 * Retrofit interface for the form-encoded call.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcWithdrawListApi extends HttpApi {
  public static String apiURI = "v2/ecapi.withdraw.list";

  public EcWithdrawListRequest request = new EcWithdrawListRequest();
  public EcWithdrawListResponse response = new EcWithdrawListResponse();

  public interface EcWithdrawListService {
    @POST("v2/ecapi.withdraw.list") @FormUrlEncoded Observable<JSONObject> getEcWithdrawList(
        @FieldMap Map<String, Object> paramsMap);
  }
}
