/*
 * Loads a store's cart contents and parses them into a public ShopCartListBean for the caller to
 * read. getCartListData builds its own Retrofit client from BaseUrl with the JSON converter, the
 * RxJava adapter and the client returned by getHeadHttpClient. It then subscribes to the cart list
 * call for the given store id. Unlike the other cart calls, the subscriber neither checks the
 * error code nor passes the body through decryptData. Any non-null body is parsed with Gson and
 * the request object is handed to the HttpApiResponse.
 */
package brarilia.model;

import android.content.Context;
import android.util.Log;

import com.blueware.agent.android.instrumentation.GsonInstrumentation;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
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

import brarilia.protocol.ShopCartListApi;
import brarilia.protocol.ShopCartListBean;

public class ShopCartListModel extends BaseModel {

    private ShopCartListApi shopCartListApi;
    public ShopCartListBean shopCartListBean;

    private Gson gson = new Gson();

    public ShopCartListModel(Context mContext) {
        super(mContext);
    }

    /**
     *购物车列表
     */
    public void getCartListData(HttpApiResponse httpApiResponse, String store_id) {
        shopCartListApi = new ShopCartListApi();
        shopCartListApi.httpApiResponse = httpApiResponse;

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BaseUrl)
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(getHeadHttpClient(mContext))
                .build();

        // A fresh HttpSubscriberCenter replaces the inherited one on each call, and this
        // subscription is neither saved in it nor keyed, so an earlier cart list request is not
        // released here.
        subscriberCenter = new HttpSubscriberCenter();

        ShopCartListApi.ShopCartListService apiService =
                retrofit.create(ShopCartListApi.ShopCartListService.class);

        // store_id is passed directly to the service method rather than through a parameter map as
        // in the other models.
        Observable<JSONObject> observable = apiService.getCartList(store_id);

        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                if (null != jsonObject) {
                    Log.d("LYP", "购物车列表：" + (jsonObject instanceof JSONObject ? JSONObjectInstrumentation.toString(jsonObject) : jsonObject.toString()));

                    shopCartListBean = GsonInstrumentation.fromJson(gson, jsonObject instanceof JSONObject ? JSONObjectInstrumentation.toString(jsonObject) : jsonObject.toString(), ShopCartListBean.class);
                    shopCartListApi.httpApiResponse.OnHttpResponse(shopCartListApi);
                }
            }
        };

        CoreUtil.subscribe(observable, subscriber);
    }
}
