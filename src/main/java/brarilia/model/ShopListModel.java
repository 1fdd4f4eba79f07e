/*
 * Fetches the store list with no request parameters. getShopListData stores the caller's callback
 * on a new ShopListApi, builds a Retrofit service from the inherited base URL and header client,
 * and subscribes a ProgressSubscriber to the parameterless list call. On a non-null reply the JSON
 * text is parsed into shopListDataBean. Only then is OnHttpResponse invoked with the api object,
 * so the field is filled by the time the caller hears back.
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

import brarilia.protocol.ShopListApi;
import brarilia.protocol.ShopListDataBean;

/**
 * 门店列表
 */

public class ShopListModel extends BaseModel {

    private ShopListApi shopListApi;
    private Gson gson = new Gson();
    public ShopListDataBean shopListDataBean;



    public ShopListModel(Context ctx) {
        super(ctx);
    }

    public void getShopListData(HttpApiResponse httpApiResponse) {
        shopListApi = new ShopListApi();
        shopListApi.httpApiResponse = httpApiResponse;
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BaseUrl)
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(getHeadHttpClient(mContext))
                .build();
        subscriberCenter = new HttpSubscriberCenter();
        ShopListApi.ShopListService mService = retrofit.create(ShopListApi.ShopListService.class);
        Observable<JSONObject> observable = mService.getShopListData();
        ProgressSubscriber<JSONObject> sub = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject data) {
                // Null replies skip both parsing and the callback, leaving shopListDataBean as it
                // was, which on a first call means still null.
                if (data != null) {
                    Log.d("LYP", "门店列表：" + data.toString());
                    shopListDataBean = gson.fromJson(data.toString(),ShopListDataBean.class);
                    shopListApi.httpApiResponse.OnHttpResponse(shopListApi);
                }
            }

        };
        CoreUtil.subscribe(observable, sub);
    }

}
