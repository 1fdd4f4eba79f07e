/*
 * Pairs the withdraw-cancel POST path with request and response objects made per instance and the
 * Retrofit method for the form-encoded call.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcWithdrawCancelApi extends HttpApi {
  public static String apiURI = "v2/ecapi.withdraw.cancel";

  public EcWithdrawCancelRequest request = new EcWithdrawCancelRequest();
  public EcWithdrawCancelResponse response = new EcWithdrawCancelResponse();

  public interface EcWithdrawCancelService {
    @POST("v2/ecapi.withdraw.cancel") @FormUrlEncoded Observable<JSONObject> getEcWithdrawCancel(
        @FieldMap Map<String, Object> paramsMap);
  }
}
