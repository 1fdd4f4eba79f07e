/*
 * Retrofit endpoint for the user's money summary via form POST to v2/user.money, emitting the JSON
 * reply as an Observable.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class MoneyManagerApi extends HttpApi {

  public static String apiURI = "v2/user.money";

  public interface MoneyManagerService {
    @POST("v2/user.money") @FormUrlEncoded Observable<JSONObject> getMoneyManager(
        @FieldMap Map<String, Object> paramsMap);
  }
}
