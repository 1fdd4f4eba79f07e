/*
 * Declares a Retrofit service that posts form-encoded fields to v2/user.withdraw.create and emits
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
 * 功能描述 提现接口api
 */
public class WithdrawApi  extends HttpApi{
    /**
     * This path has no leading slash, so Retrofit resolves it relative to the base URL's path.
     */
    public static String apiURI = "v2/user.withdraw.create";

    public interface WithdrawService{
        @FormUrlEncoded
        @POST("v2/user.withdraw.create")
        Observable<JSONObject> getWithdraw(@FieldMap Map<String, Object> fields);
    }
}
