package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 购物车结算: the chosen cart lines become an order; the reply is read as EcCartCheckoutResponse.
 */
public class EcCartCheckoutApi extends HttpApi {
    public static String apiURI = "v2/ecapi.cart.checkout";

    public interface EcCartCheckoutService {
        @FormUrlEncoded
        @POST("v2/ecapi.cart.checkout")
        Observable<JSONObject> checkout(@FieldMap Map<String, Object> params);
    }
}
