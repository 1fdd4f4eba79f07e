/*
 * Declares a Retrofit service that posts form-encoded fields to v2/user.transfer.list and emits
 * the list reply as an Observable of JSONObject.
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
 * 功能描述  转让详情接口 api
 */
public class TransferDetailListApi  extends HttpApi{
    /**
     * This path has no leading slash, so Retrofit resolves it relative to the base URL's path.
     */
    public static String apiURI = "v2/user.transfer.list";

    public interface TransferDetailListService{
        @FormUrlEncoded
        @POST("v2/user.transfer.list")
        Observable<JSONObject> getTransferDetailList(@FieldMap Map<String, Object> fields);
    }
}
