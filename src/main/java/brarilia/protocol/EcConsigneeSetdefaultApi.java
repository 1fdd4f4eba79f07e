/*
 * Pairs the set-default consignee request and response holders with a Retrofit service that posts
 * its map entries as url-encoded form fields.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public class EcConsigneeSetdefaultApi extends HttpApi {
  public static String apiURI = "v2/ecapi.consignee.setdefault";

  public EcConsigneeSetdefaultRequest request = new EcConsigneeSetdefaultRequest();
  public EcConsigneeSetdefaultResponse response = new EcConsigneeSetdefaultResponse();

  public interface EcConsigneeSetdefaultService {
    /**
     * Path literal repeats apiURI, which is not final and so cannot be an annotation value; keep
     * both in step.
     */
    @POST("v2/ecapi.consignee.setdefault") @FormUrlEncoded Observable<JSONObject> getEcConsigneeSetdefault(
        @FieldMap Map<String, Object> paramsMap);
  }
}
