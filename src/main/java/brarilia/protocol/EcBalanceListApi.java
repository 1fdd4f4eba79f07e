/*
 * Pairs the balance-list request and response holders with a Retrofit service that posts its map
 * entries as url-encoded form fields.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcBalanceListApi extends HttpApi {
  public static String apiURI = "v2/ecapi.balance.list";

  public EcBalanceListRequest request = new EcBalanceListRequest();
  /**
   * One response per Api object; its fromJson appends, so reading two replies into it merges their
   * balances.
   */
  public EcBalanceListResponse response = new EcBalanceListResponse();

  public interface EcBalanceListService {
    @POST("v2/ecapi.balance.list") @FormUrlEncoded Observable<JSONObject> getEcBalanceList(
        @FieldMap Map<String, Object> paramsMap);
  }
}
