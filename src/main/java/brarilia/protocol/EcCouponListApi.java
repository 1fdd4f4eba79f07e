/*
 * Pairs the coupon-list request and response holders with a Retrofit service posting its map as
 * url-encoded form fields.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcCouponListApi extends HttpApi {
  public static String apiURI = "v2/ecapi.coupon.list";

  public EcCouponListRequest request = new EcCouponListRequest();
  public EcCouponListResponse response = new EcCouponListResponse();

  public interface EcCouponListService {
    /**
     * Literal path must match apiURI, which is not final and cannot feed the annotation.
     */
    @POST("v2/ecapi.coupon.list") @FormUrlEncoded Observable<JSONObject> getEcCouponList(
        @FieldMap Map<String, Object> paramsMap);
  }
}
