/*
 * Declares a Retrofit GET service for /store/category that sends a store id as a query parameter
 * and emits the reply as an Observable of JSONObject.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import org.json.JSONObject;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 功能描述 商家主界面商品接口
 */
public class ShopMainGoodsApi  extends HttpApi{

    public static String apiURI = "/store/category";

    public interface ShopMainGoodsApiService{
        @GET("/store/category")
        Observable<JSONObject> getShopMainGoodsApiData(@Query("id") String id);
    }
}
