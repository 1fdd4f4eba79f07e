/*
 * Declares a Retrofit GET service for /store/info that sends the id as a query parameter and emits
 * the reply as an Observable of JSONObject.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import org.json.JSONObject;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 功能描述  商家主界面
 */
public class ShopMainApi extends HttpApi {
    public static String apiURI = "/store/info";
    public interface ShopMainService{
        @GET("/store/info")
        Observable<JSONObject> getShopMainData(@Query("id") String id);
    }
}
