/*
 * Binds the push update call: a Retrofit service that posts form fields to v2/ecapi.push.update,
 * with a request carrying device_id and a response whose fromJson reads nothing.
 */
package appcore.api.push;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcPushUpdateApi extends HttpApi {
  public static String apiURI = "v2/ecapi.push.update";

  public EcPushUpdateRequest request = new EcPushUpdateRequest();
  public EcPushUpdateResponse response = new EcPushUpdateResponse();

  public interface EcPushUpdateService {
    @POST("v2/ecapi.push.update") @FormUrlEncoded Observable<JSONObject> getEcPushUpdate(
        @FieldMap Map<String, Object> paramsMap);
  }
}
