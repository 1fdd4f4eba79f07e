/*
 * Binds the notice-list endpoint to its request and response holders and to a Retrofit service
 * that posts a form-field map to it.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcNoticeListApi extends HttpApi {
  public static String apiURI = "v2/ecapi.notice.list";

  public EcNoticeListRequest request = new EcNoticeListRequest();
  public EcNoticeListResponse response = new EcNoticeListResponse();

  public interface EcNoticeListService {
    @POST("v2/ecapi.notice.list") @FormUrlEncoded Observable<JSONObject> getEcNoticeList(
        @FieldMap Map<String, Object> paramsMap);
  }
}
