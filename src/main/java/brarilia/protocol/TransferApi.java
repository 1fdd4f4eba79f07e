/*
 * Declares a Retrofit service that posts form-encoded fields to v2/transfer.placing.order and
 * emits the reply as an Observable of JSONObject.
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
 * 功能描述  转让点击提交确认订单 接口Api
 */
public class TransferApi  extends HttpApi{
    /**
     * This path has no leading slash, so Retrofit resolves it relative to the base URL's path.
     */
    public static String apiURI = "v2/transfer.placing.order";

    public interface TransferService{
        @FormUrlEncoded
        @POST("v2/transfer.placing.order")
        Observable<JSONObject> getTransfer(@FieldMap Map<String, Object> fields);
    }
}
