/*
 * Declares the Retrofit call that posts form fields to the store/cart/code endpoint, returning the
 * raw JSON reply as an Observable.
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
 * 门店详情--购物车增加接口
 */
public class ShopAddCartApi extends HttpApi {
    public static String apiURI = "store/cart/code";

    public interface ShopAddCartService {
        @FormUrlEncoded
        @POST("store/cart/code")
        Observable<JSONObject> getAddCart(@FieldMap Map<String, Object> params);
    }
}
