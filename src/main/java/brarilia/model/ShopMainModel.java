/*
 * Fetches the detail data of one store by store_id. getShopMainData puts the caller's callback on
 * a new ShopMainApi, builds a Retrofit service from the inherited base URL and header client, and
 * subscribes a ProgressSubscriber to the call. When a non-null JSON object arrives, it is turned
 * into a ShopDataBean in the public bean field, and then OnHttpResponse is called with the api
 * object.
 */
package brarilia.model;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import foundation.network.wrapper.HttpApiResponse;

import network.retrofit.CoreUtil;
import network.retrofit.HttpSubscriberCenter;
import network.retrofit.JsonConverterFactory;
import network.retrofit.ProgressSubscriber;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;

import brarilia.protocol.ShopDataBean;
import brarilia.protocol.ShopMainApi;

/**
 * 门店详情
 */

public class ShopMainModel extends BaseModel {

    private ShopMainApi shopMainApi;
    private Gson gson = new Gson();
    public ShopDataBean bean;

    public ShopMainModel(Context ctx) {
        super(ctx);
    }

    public void getShopMainData(HttpApiResponse httpApiResponse, String store_id) {
        shopMainApi = new ShopMainApi();
        shopMainApi.httpApiResponse = httpApiResponse;

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BaseUrl)
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(getHeadHttpClient(mContext))
                .build();
        // Assigns a new HttpSubscriberCenter to the inherited field on every request, replacing
        // whatever the previous call left there.
        subscriberCenter = new HttpSubscriberCenter();

        ShopMainApi.ShopMainService mService = retrofit.create(ShopMainApi.ShopMainService.class);
        Observable<JSONObject> observable = mService.getShopMainData(store_id);

        ProgressSubscriber<JSONObject> sub = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject data) {
                if (data != null) {
                    // Logs the full reply under tag LYP at debug level before parsing.
                    Log.d("LYP", "门店：" + data.toString());
                    bean = gson.fromJson(data.toString(), ShopDataBean.class);
                    shopMainApi.httpApiResponse.OnHttpResponse(shopMainApi);
                }
            }

        };
        CoreUtil.subscribe(observable, sub);
    }

}
