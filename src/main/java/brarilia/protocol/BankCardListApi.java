/*
 * Retrofit endpoint for the bank card list: getBankCardList POSTs the given map as form fields to
 * v2/user.bank.list and emits the reply as a JSONObject Observable.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class BankCardListApi extends HttpApi {
  public static String apiURI = "v2/user.bank.list";

  public interface BankCardListService {
    @POST("v2/user.bank.list") @FormUrlEncoded Observable<JSONObject> getBankCardList(
        @FieldMap Map<String, Object> paramsMap);
  }
}
