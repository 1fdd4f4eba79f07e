/*
 * Fetches a store's goods categories with a GET carrying a category id and a store id as query
 * parameters.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import org.json.JSONObject;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 门店详情--商品分类一级
 */
public class ShopGoodsClassifyOneApi extends HttpApi {
    public static String apiURI = "/store/goods/category";

    public interface ShopGoodsClassifyOneService {
        /**
         * Retrofit omits either argument from the query when it is null.
         */
        @GET("/store/goods/category")
        Observable<JSONObject> getShopGoodsClassifyOneList(@Query("category_id") String category_id,
                                                           @Query("store_id") String storeId);
    }
}
