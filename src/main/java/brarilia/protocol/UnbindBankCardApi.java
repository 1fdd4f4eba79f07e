/*
 * Declares a Retrofit service that posts form-encoded fields to v2/user.bank.destroy and emits the
 * reply as an Observable of JSONObject.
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
 * 功能描述  解绑银行卡接口 Api
 */
public class UnbindBankCardApi  extends HttpApi{
    /**
     * This path has no leading slash, so Retrofit resolves it relative to the base URL's path.
     */
    public static String apiURI = "v2/user.bank.destroy";

    public interface UnbindBankCardService{
        @FormUrlEncoded
        @POST("v2/user.bank.destroy")
        Observable<JSONObject> getUnbindBankCard(@FieldMap Map<String, Object> fields);
    }
}
