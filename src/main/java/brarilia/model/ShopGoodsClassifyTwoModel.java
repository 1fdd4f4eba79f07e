/*
 * Loads one page of second-level goods for a store. The request method packs store, category, sort
 * and page values into a map, builds a Retrofit service from the inherited base URL and header
 * client, and subscribes a ProgressSubscriber to the list call. A non-null reply is parsed into
 * goodsClassifyTwoBean before the caller's HttpApiResponse is invoked with the
 * ShopGoodsClassifyTwoApi instance.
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

import brarilia.protocol.ShopGoodsClassifyTwoApi;
import brarilia.protocol.ShopGoodsClassifyTwoBean;

/**
 * 门店商品二级列表
 */

public class ShopGoodsClassifyTwoModel extends BaseModel {

    private ShopGoodsClassifyTwoApi goodsClassifyTwoApi;
    private Gson gson = new Gson();
    public ShopGoodsClassifyTwoBean goodsClassifyTwoBean;



    public ShopGoodsClassifyTwoModel(Context ctx) {
        super(ctx);
    }

    /**
     * Each call overwrites goodsClassifyTwoBean with only the requested page, so a caller paging
     * through results must keep earlier pages itself. For example, requesting page 1 and then page
     * 2 leaves only page 2 here.
     */
    public void getGoodsClassifyOneData(HttpApiResponse httpApiResponse,String store_id,int category,int sort_key,int sort_value,int page) {
        goodsClassifyTwoApi = new ShopGoodsClassifyTwoApi();
        goodsClassifyTwoApi.httpApiResponse = httpApiResponse;

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BaseUrl)
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(getHeadHttpClient(mContext))
                .build();
        subscriberCenter = new HttpSubscriberCenter();

        Map<String, Object> params = new HashMap<>();
        params.put("store_id", store_id);
        params.put("category", category);
        params.put("sort_key", sort_key);
        params.put("sort_value", sort_value);
        params.put("page", page);
        // Page size is fixed and sent as the string "10", while category, sort_key, sort_value and
        // page go in as boxed Integers. With page 3 the map holds page=3 and per_page="10".
        params.put("per_page", "10");

        ShopGoodsClassifyTwoApi.ShopGoodsClassifyTwoService mService = retrofit.create(ShopGoodsClassifyTwoApi.ShopGoodsClassifyTwoService.class);
        Observable<JSONObject> observable = mService.getShopGoodsClassifyTwoList(params);

        ProgressSubscriber<JSONObject> sub = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject data) {
                if (data != null) {
                    Log.d("LYP", "二级列表：" + data.toString());
                    goodsClassifyTwoBean = gson.fromJson(data.toString(),ShopGoodsClassifyTwoBean.class);
                    goodsClassifyTwoApi.httpApiResponse.OnHttpResponse(goodsClassifyTwoApi);
                }
            }

        };
        CoreUtil.subscribe(observable, sub);
    }

}
