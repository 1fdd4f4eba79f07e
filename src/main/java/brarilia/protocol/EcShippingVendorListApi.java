/*
 * Associates the shipping-vendor list POST path with request and response objects created per
 * instance and a Retrofit service that sends form fields.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcShippingVendorListApi extends HttpApi {
  public static String apiURI = "v2/ecapi.shipping.vendor.list";

  public EcShippingVendorListRequest request = new EcShippingVendorListRequest();
  public EcShippingVendorListResponse response = new EcShippingVendorListResponse();

  public interface EcShippingVendorListService {
    @POST("v2/ecapi.shipping.vendor.list") @FormUrlEncoded Observable<JSONObject> getEcShippingVendorList(
        @FieldMap Map<String, Object> paramsMap);
  }
}
