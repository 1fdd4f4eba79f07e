/*
 * Fetches the consignment data of one store and publishes it through the public bean field.
 * getShopConsignData stores the caller's HttpApiResponse on a new ShopConsignApi, builds a
 * Retrofit service from the inherited base URL and header client, and subscribes a
 * ProgressSubscriber to the call made with store_id. On a non-null reply the JSON is parsed into a
 * WaitRationListDataBean before the callback fires, so bean is ready when OnHttpResponse runs.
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

import brarilia.protocol.ShopConsignApi;
import brarilia.protocol.WaitRationListDataBean;

/**
 * 门店寄存
 */

public class ShopConsignModel extends BaseModel {


    private ShopConsignApi shopConsignApi;
    private Gson gson = new Gson();
    public WaitRationListDataBean bean;
    public ShopConsignModel(Context ctx) {
        super(ctx);
    }

    public void getShopConsignData(HttpApiResponse httpApiResponse,String store_id) {
        shopConsignApi = new ShopConsignApi();
        shopConsignApi.httpApiResponse = httpApiResponse;

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BaseUrl)
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(getHeadHttpClient(mContext))
                .build();
        subscriberCenter = new HttpSubscriberCenter();

        ShopConsignApi.ShopConsignService mService = retrofit.create(ShopConsignApi.ShopConsignService.class);
        // store_id is passed straight to the service method instead of through a parameter map, as
        // the value-added request does.
        Observable<JSONObject> observable = mService.getShopConsignData(store_id);

        ProgressSubscriber<JSONObject> sub = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject data) {
                // A null reply is dropped silently: bean keeps its previous value and the caller
                // is not notified.
                if (data != null) {
                    Log.d("LYP", "门店寄存资格：" + data.toString());
                    bean = gson.fromJson(data.toString(), WaitRationListDataBean.class);
                    shopConsignApi.httpApiResponse.OnHttpResponse(shopConsignApi);
                }
            }

        };
        CoreUtil.subscribe(observable, sub);
    }
}
