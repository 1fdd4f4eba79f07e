/*
 * Fetches a store's goods list with a GET, sending each entry of the given map as a query
 * parameter and returning raw JSON.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 门店详情--商品分类二级
 */
public class ShopGoodsClassifyTwoApi extends HttpApi {
    public static String apiURI = "/store/goods/list";

    public interface ShopGoodsClassifyTwoService {
        @GET("/store/goods/list")
        Observable<JSONObject> getShopGoodsClassifyTwoList(@QueryMap Map<String, Object> params);
    }
}
