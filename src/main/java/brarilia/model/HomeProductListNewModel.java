/*
 * Fetches home page product data limited by two caller-supplied counts and exposes it as one
 * Gson-parsed HomeProductListResponse. getHomeProductList puts both limits into the query map,
 * cancels any earlier request under HomeProductListApi.apiURI and subscribes a NormalSubscriber. A
 * successful decrypted body is parsed, cached as a raw string in AppDataCenter and then reported
 * to the listener through the api object.
 */
package brarilia.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import appcore.model.AppDataCenter;
import appcore.utility.UserAppConst;

import com.google.gson.Gson;

import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;

import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.HomeProductListApi;
import brarilia.protocol.HomeProductListResponse;

public class HomeProductListNewModel extends BaseModel {

    private HomeProductListApi mHomeProductListApi;
    /**
     * Null until the first success; each success replaces it whole.
     */
    public HomeProductListResponse homeProductListResponse;

    private Gson gson = new Gson();

    private SharedPreferences mShared;

    /**
     * 构造函数
     * @param context
     */
    public HomeProductListNewModel(Context context) {
        super(context);
        // Opens the private preferences file named by UserAppConst.USER_DATA.
        mShared = context.getSharedPreferences(UserAppConst.USER_DATA,
                Context.MODE_PRIVATE);
    }

    /**
     * 首页商品列表
     * @param httpApiResponse
     * @param limit_placing_number
     * @param limit_normal_number
     */
    public void getHomeProductList(HttpApiResponse httpApiResponse, int limit_placing_number,int limit_normal_number) {

        mHomeProductListApi = new HomeProductListApi();
        mHomeProductListApi.httpApiResponse = httpApiResponse;
        Map<String, Object> map = new HashMap<>();
        // Both limits are passed through as given, with no range checks.
        map.put("limit_placing_number", limit_placing_number);
        map.put("limit_normal_number",limit_normal_number);
        HomeProductListApi.HomeProductListService service = retrofit.create(HomeProductListApi.HomeProductListService.class);

        Observable<JSONObject> observable = service.getHomeProductList(map);
        // Cancels the previous request for this endpoint, so a late reply cannot replace a newer
        // response.
        subscriberCenter.unSubscribe(HomeProductListApi.apiURI);
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {

            @Override
            public void onNext(JSONObject jsonObject) {
                // A non-zero code only shows the error text; a null body with code 0 does nothing,
                // and the listener is not called in either case.
                if (getErrorCode() == 0) {
                    if (jsonObject != null) {
                        jsonObject = decryptData(jsonObject);
                        Log.d("LYP", "数据：" + jsonObject.toString());
                        homeProductListResponse = gson.fromJson(jsonObject.toString(), HomeProductListResponse.class);
                        // 存储数据
                        AppDataCenter.getInstance().setDefaultData(jsonObject.toString());
                        // Notified after both parsing and caching, so the listener can read
                        // homeProductListResponse.
                        mHomeProductListApi.httpApiResponse.OnHttpResponse(mHomeProductListApi);
                    }
                } else {
                    showToast(getErrorDesc());
                }

            }
        };
        CoreUtil.subscribe(observable, subscriber);
        // Kept under the same key so the next call can cancel it.
        subscriberCenter.saveSubscription(HomeProductListApi.apiURI, subscriber);
    }
}
