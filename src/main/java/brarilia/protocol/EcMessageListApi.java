/*
 * Binds the message-list endpoint to its request and response holders and to a Retrofit service
 * that posts a form-field map there.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcMessageListApi extends HttpApi {
  public static String apiURI = "v2/ecapi.message.list";

  public EcMessageListRequest request = new EcMessageListRequest();
  public EcMessageListResponse response = new EcMessageListResponse();

  public interface EcMessageListService {
    @POST("v2/ecapi.message.list") @FormUrlEncoded Observable<JSONObject> getEcMessageList(
        @FieldMap Map<String, Object> paramsMap);
  }
}
