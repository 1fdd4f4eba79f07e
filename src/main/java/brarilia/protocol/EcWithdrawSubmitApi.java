/*
 * Binds the withdraw-submit POST path to per-instance request and response holders and a Retrofit
 * service that posts form fields.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcWithdrawSubmitApi extends HttpApi {
  public static String apiURI = "v2/ecapi.withdraw.submit";

  public EcWithdrawSubmitRequest request = new EcWithdrawSubmitRequest();
  public EcWithdrawSubmitResponse response = new EcWithdrawSubmitResponse();

  public interface EcWithdrawSubmitService {
    @POST("v2/ecapi.withdraw.submit") @FormUrlEncoded Observable<JSONObject> getEcWithdrawSubmit(
        @FieldMap Map<String, Object> paramsMap);
  }
}
