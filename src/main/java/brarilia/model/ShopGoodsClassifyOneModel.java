/*
 * Loads the first-level goods category list for a store. getGoodsClassifyOneData keeps the
 * caller's callback on a new ShopGoodsClassifyOneApi, builds a Retrofit service from the inherited
 * base URL and header client, and calls it with category_id and store_id. The subscriber parses a
 * non-null JSON reply into goodsClassifyOneBean and then invokes OnHttpResponse with the api
 * object, so the caller reads the public field from inside that callback.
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

import brarilia.protocol.GoodsClassifyOneBean;
import brarilia.protocol.ShopGoodsClassifyOneApi;

/**
 * 门店商品一级列表
 */

public class ShopGoodsClassifyOneModel extends BaseModel {


    private ShopGoodsClassifyOneApi goodsClassifyOneApi;
    private Gson gson = new Gson();
    public GoodsClassifyOneBean goodsClassifyOneBean;



    public ShopGoodsClassifyOneModel(Context ctx) {
        super(ctx);
    }

    public void getGoodsClassifyOneData(HttpApiResponse httpApiResponse,String category_id,String store_id) {
        goodsClassifyOneApi = new ShopGoodsClassifyOneApi();
        goodsClassifyOneApi.httpApiResponse = httpApiResponse;

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BaseUrl)
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(getHeadHttpClient(mContext))
                .build();
        subscriberCenter = new HttpSubscriberCenter();

        ShopGoodsClassifyOneApi.ShopGoodsClassifyOneService mService = retrofit.create(ShopGoodsClassifyOneApi.ShopGoodsClassifyOneService.class);
        // The ids are passed by position, category_id first, then store_id. The method's own
        // parameters use the same order, and both are String, so swapped arguments at a call site
        // compile without complaint.
        Observable<JSONObject> observable = mService.getShopGoodsClassifyOneList(category_id,store_id);

        ProgressSubscriber<JSONObject> sub = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject data) {
                if (data != null) {
                    Log.d("LYP", "一级列表：" + data.toString());
                    // Each successful reply replaces goodsClassifyOneBean wholesale. The earlier
                    // list is not merged.
                    goodsClassifyOneBean = gson.fromJson(data.toString(),GoodsClassifyOneBean.class);
                    goodsClassifyOneApi.httpApiResponse.OnHttpResponse(goodsClassifyOneApi);
                }
            }

        };
        CoreUtil.subscribe(observable, sub);
    }

}
