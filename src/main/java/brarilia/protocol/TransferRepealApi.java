/*
 * Declares a Retrofit service that posts form-encoded fields to v2/user.transfer.retreat and emits
 * the reply as an Observable of JSONObject.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 功能描述 分享交易撤销 接口 api
 */
public class TransferRepealApi   extends HttpApi {
    /**
     * This path has no leading slash, so Retrofit resolves it relative to the base URL's path.
     */
    public static String apiURI = "v2/user.transfer.retreat";

    public interface TransferRepealService{
        @FormUrlEncoded
        @POST("v2/user.transfer.retreat")
        Observable<JSONObject> getTransferRepeal(@FieldMap Map<String, Object> fields);
    }
}
