/*
 * Pairs the cashgift-available request and response holders with a Retrofit service that posts its
 * map entries as url-encoded form fields.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcCashgiftAvailableApi extends HttpApi {
  public static String apiURI = "v2/ecapi.cashgift.available";

  public EcCashgiftAvailableRequest request = new EcCashgiftAvailableRequest();
  public EcCashgiftAvailableResponse response = new EcCashgiftAvailableResponse();

  public interface EcCashgiftAvailableService {
    /**
     * Path literal must match apiURI, which is not final and so cannot be used inside the
     * annotation.
     */
    @POST("v2/ecapi.cashgift.available") @FormUrlEncoded Observable<JSONObject> getEcCashgiftAvailable(
        @FieldMap Map<String, Object> paramsMap);
  }
}
