/*
 * Binds the order-list endpoint to its request and response holders and to a Retrofit service that
 * posts a form-field map to it.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcOrderListApi extends HttpApi {
  public static String apiURI = "v2/ecapi.order.list";

  public EcOrderListRequest request = new EcOrderListRequest();
  public EcOrderListResponse response = new EcOrderListResponse();

  public interface EcOrderListService {
    @POST("v2/ecapi.order.list") @FormUrlEncoded Observable<JSONObject> getEcOrderList(
        @FieldMap Map<String, Object> paramsMap);
  }
}
