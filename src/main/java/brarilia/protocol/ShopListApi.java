/*
 * Fetches the store list with a GET that takes no parameters and returns the raw JSON reply as an
 * Observable.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

import org.json.JSONObject;

import retrofit2.http.GET;

import rx.Observable;

public class ShopListApi extends HttpApi {
    public static String apiURI = "/store/list";
    public EcHomeProductListRequest request = new EcHomeProductListRequest();

    public interface ShopListService {
        @GET("/store/list")
        Observable<JSONObject> getShopListData();
    }
}
