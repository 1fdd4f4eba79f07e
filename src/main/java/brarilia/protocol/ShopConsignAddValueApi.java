/*
 * Fetches store placing info with a GET, turning every map entry into a query parameter; the path
 * starts at the host root.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 门店详情--待口粮增值API
 */
public class ShopConsignAddValueApi extends HttpApi {
    public static String apiURI = "/store/placing/info";

    public interface ShopConsignAddValueService {
        @GET("/store/placing/info")
        Observable<JSONObject> getShopConsignAddValueList(@QueryMap Map<String, Object> params);
    }
}
