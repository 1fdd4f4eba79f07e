/*
 * Retrofit endpoint for the points-exchange goods list: getIntegralShaopList POSTs the map as form
 * fields to v2/ecapi.exchange.goods.list and emits the JSONObject reply.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class IntegralShaopListApi extends HttpApi {
  public static String apiURI = "v2/ecapi.exchange.goods.list";

  public interface IntegralShaopListApiService {
    @POST("v2/ecapi.exchange.goods.list") @FormUrlEncoded
    Observable<JSONObject> getIntegralShaopList(@FieldMap Map<String, Object> paramsMap);
  }
}
