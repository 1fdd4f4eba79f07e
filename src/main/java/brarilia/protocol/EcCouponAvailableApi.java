/*
 * Pairs the coupon-available request and response holders with a Retrofit service posting its map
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

public class EcCouponAvailableApi extends HttpApi {
  public static String apiURI = "v2/ecapi.coupon.available";

  public EcCouponAvailableRequest request = new EcCouponAvailableRequest();
  public EcCouponAvailableResponse response = new EcCouponAvailableResponse();

  public interface EcCouponAvailableService {
    /**
     * Path literal must match apiURI, which is not final and so cannot be used in the annotation.
     */
    @POST("v2/ecapi.coupon.available") @FormUrlEncoded Observable<JSONObject> getEcCouponAvailable(
        @FieldMap Map<String, Object> paramsMap);
  }
}
