/*
 * Pairs the balance-get request and response holders with a Retrofit service whose map entries are
 * posted as url-encoded form fields.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcBalanceGetApi extends HttpApi {
  public static String apiURI = "v2/ecapi.balance.get";

  public EcBalanceGetRequest request = new EcBalanceGetRequest();
  public EcBalanceGetResponse response = new EcBalanceGetResponse();

  public interface EcBalanceGetService {
    /**
     * The path is repeated as a literal because apiURI is not final and so cannot feed an
     * annotation; keep both in step.
     */
    @POST("v2/ecapi.balance.get") @FormUrlEncoded Observable<JSONObject> getEcBalanceGet(
        @FieldMap Map<String, Object> paramsMap);
  }
}
