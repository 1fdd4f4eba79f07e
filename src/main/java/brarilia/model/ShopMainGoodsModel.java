/*
 * Loads goods data for one store. getShopMainGoodsData hangs the caller's callback on a new
 * ShopMainGoodsApi, builds a Retrofit service from the inherited base URL and header client, and
 * requests data for store_id through a ProgressSubscriber. A non-null reply is parsed into
 * goodsBeanData, after which OnHttpResponse receives the api object and the caller can read that
 * public field.
 */
package brarilia.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import appcore.utility.UserAppConst;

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

import brarilia.protocol.ShopMainGoodsApi;
import brarilia.protocol.ShopMainGoodsBean;

/**
 * 门店详情的商品模块
 */

public class ShopMainGoodsModel extends BaseModel {


    private ShopMainGoodsApi shopMainGoodsApi;
    private Gson gson = new Gson();
    /**
     * Opened once per model in the constructor from the preferences named by
     * UserAppConst.USER_DATA, in private mode, so only this app can read them.
     */
    private SharedPreferences mShared;
    public ShopMainGoodsBean goodsBeanData;



    public ShopMainGoodsModel(Context ctx) {
        super(ctx);
        mShared = ctx.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
    }

    public void getShopMainGoodsData(HttpApiResponse httpApiResponse,String store_id) {
        shopMainGoodsApi = new ShopMainGoodsApi();
        shopMainGoodsApi.httpApiResponse = httpApiResponse;

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BaseUrl)
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(getHeadHttpClient(mContext))
                .build();
        subscriberCenter = new HttpSubscriberCenter();

        ShopMainGoodsApi.ShopMainGoodsApiService mService = retrofit.create(ShopMainGoodsApi.ShopMainGoodsApiService.class);
        Observable<JSONObject> observable = mService.getShopMainGoodsApiData(store_id);

        ProgressSubscriber<JSONObject> sub = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject data) {
                if (data != null) {
                    Log.d("LYP", "门店数据：" + data.toString());
                    // If the reply does not fit ShopMainGoodsBean, fromJson throws before the
                    // callback line, so the caller is not notified and goodsBeanData keeps its old
                    // value.
                    goodsBeanData = gson.fromJson(data.toString(),ShopMainGoodsBean.class);
                    shopMainGoodsApi.httpApiResponse.OnHttpResponse(shopMainGoodsApi);
                }
            }

        };
        CoreUtil.subscribe(observable, sub);
    }
}
