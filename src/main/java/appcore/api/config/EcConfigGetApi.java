/*
 * Binds the config call: a Retrofit service that posts form-encoded fields to v2/ecapi.config.get
 * and emits the reply as a JSONObject, next to the request and response models.
 */
package appcore.api.config;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcConfigGetApi extends HttpApi {
  public static String apiURI = "v2/ecapi.config.get";

  public EcConfigGetRequest request = new EcConfigGetRequest();
  public EcConfigGetResponse response = new EcConfigGetResponse();

  public interface EcConfigGetService {
    @POST("v2/ecapi.config.get") @FormUrlEncoded Observable<JSONObject> getEcConfigGet(
        @FieldMap Map<String, Object> paramsMap);
  }
}
