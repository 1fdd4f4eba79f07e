/*
 * Links the shop-list POST path to per-instance request and response holders and a Retrofit
 * interface for the form-encoded call.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcShopListApi extends HttpApi {
  public static String apiURI = "v2/ecapi.shop.list";

  public EcShopListRequest request = new EcShopListRequest();
  public EcShopListResponse response = new EcShopListResponse();

  public interface EcShopListService {
    @POST("v2/ecapi.shop.list") @FormUrlEncoded Observable<JSONObject> getEcShopList(
        @FieldMap Map<String, Object> paramsMap);
  }
}
