/*
 * Requests the value-added data for one goods item at one store and hands the result back through
 * a callback. getAddValueData builds a Retrofit client on the inherited BaseUrl and header client,
 * sends goods_id and store_id as a parameter map, and subscribes a ProgressSubscriber to the
 * resulting observable. When a non-null JSON object arrives, it is parsed into the public bean
 * field. The caller's HttpApiResponse is then told, with the ShopConsignAddValueApi instance, so
 * callers should read bean only after that callback.
 */
package brarilia.model;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.HttpSubscriberCenter;
import network.retrofit.JsonConverterFactory;
import network.retrofit.ProgressSubscriber;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;

import brarilia.protocol.RationAddValueResponse;
import brarilia.protocol.ShopConsignAddValueApi;

/**
 * 寄存增值
 */

public class ShopConsignAddValueModel extends BaseModel {


    /**
     * Recreated on each request, it carries the caller's callback, so onNext reports to the
     * listener of the latest call.
     */
    private ShopConsignAddValueApi shopConsignAddValueApi;
    private Gson gson = new Gson();
    public RationAddValueResponse bean;

    public ShopConsignAddValueModel(Context ctx) {
        super(ctx);
    }

    public void getAddValueData(HttpApiResponse httpApiResponse, String goods_id, String store_id) {
        shopConsignAddValueApi = new ShopConsignAddValueApi();
        shopConsignAddValueApi.httpApiResponse = httpApiResponse;

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BaseUrl)
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(getHeadHttpClient(mContext))
                .build();
        subscriberCenter = new HttpSubscriberCenter();

        Map<String, Object> param = new HashMap<>();
        param.put("goods_id", goods_id);
        param.put("store_id", store_id);
        ShopConsignAddValueApi.ShopConsignAddValueService mService = retrofit.create(ShopConsignAddValueApi.ShopConsignAddValueService.class);
        Observable<JSONObject> observable = mService.getShopConsignAddValueList(param);

        ProgressSubscriber<JSONObject> sub = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject data) {
                if (data != null) {
                    Log.d("LYP", "门店寄存增值：" + data.toString());
                    // Parses the JSONObject's text form rather than the object itself. If fromJson
                    // throws on a mismatched reply, the callback below is not reached and bean
                    // keeps its old value.
                    bean = new Gson().fromJson(data.toString(), RationAddValueResponse.class);
                    shopConsignAddValueApi.httpApiResponse.OnHttpResponse(shopConsignAddValueApi);
                }
            }

        };
        CoreUtil.subscribe(observable, sub);
    }
}
