/*
 * Retrofit endpoint that binds a bank card: getBindBankCard POSTs the map entries as form fields
 * to v2/user.bank.store and emits the JSON reply through an Observable.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class BindBankCardApi extends HttpApi {
  public static String apiURI = "v2/user.bank.store";

  public interface BindBankCardService {
    @POST("v2/user.bank.store") @FormUrlEncoded Observable<JSONObject> getBindBankCard(
        @FieldMap Map<String, Object> paramsMap);
  }
}
