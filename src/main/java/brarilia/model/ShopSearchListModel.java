/*
 * Searches shops by sort key and order, category, region and keyword in pages of ten, keeping
 * results in the public shops list. getSearchShops requests page 1 and replaces the list.
 * getSearchShopsMore requests the page after what is held and appends. Both build an EcShopListApi
 * request, flatten it and call the Retrofit service. On error code 0 they parse the reply, update
 * shops and call the caller's HttpApiResponse. The More call must be given the same filters as the
 * first call, because its page number comes from the list size alone.
 */
package brarilia.model;

import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.EcShopListApi;
import brarilia.protocol.SHOP;

/**
 * 店铺搜索, loaded page by page; the caller reads paged.more from the reply.
 */
public class ShopSearchListModel extends BaseModel {
    /**
     * Latest call's api object; the reply handler reads response and httpApiResponse from this
     * field, so every call reassigns it before subscribing.
     */
    private EcShopListApi mEcShopListApi;
    /**
     * Results loaded across pages; its size sets the next page number.
     */
    public ArrayList<SHOP> shops = new ArrayList<>();
    /**
     * Sent as per_page and used as the divisor for the next page.
     */
    private int pageNum = 10;

    public ShopSearchListModel(Context context) {
        super(context);
    }

    public void getSearchShops(HttpApiResponse businessResponse, int sort_key, int sort_value, String category, String region, String keyword) {
        mEcShopListApi = new EcShopListApi();
        mEcShopListApi.request.sort_key = sort_key;
        mEcShopListApi.request.sort_value = sort_value;
        mEcShopListApi.request.category = category;
        mEcShopListApi.request.region = region;
        mEcShopListApi.request.keyword = keyword;
        mEcShopListApi.request.page = 1;
        mEcShopListApi.request.per_page = pageNum;
        mEcShopListApi.httpApiResponse = businessResponse;

        Map<String, Object> map = new HashMap<>();
        try {
            // If toJson throws, the exception is printed and the search goes out with the empty
            // map, with no filters.
            map = Utils.transformJsonToMap(mEcShopListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcShopListApi.EcShopListService service = retrofit.create(EcShopListApi.EcShopListService.class);
        Observable<JSONObject> observable = service.getEcShopList(map);
        // Same key as saveSubscription below, so a first-page search and a More search share one
        // subscriber slot.
        subscriberCenter.unSubscribe(EcShopListApi.apiURI);
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    // A nonzero error code shows the server text and leaves shops untouched; a
                    // null body is ignored with no toast and no callback.
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject data = decryptData(jsonObject);
                            mEcShopListApi.response.fromJson(data);
                            // Clearing follows parsing, so a parse failure keeps the old results.
                            shops.clear();
                            shops.addAll(mEcShopListApi.response.shops);
                            mEcShopListApi.httpApiResponse.OnHttpResponse(mEcShopListApi);
                        }
                    } else {
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(e.getMessage());
                }
            }
        };
        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(EcShopListApi.apiURI, subscriber);
    }

    /**
     * Every filter is sent again with each page request, since this class keeps none of them
     * between calls.
     */
    public void getSearchShopsMore(HttpApiResponse businessResponse, int sort_key, int sort_value, String category, String region, String keyword) {
        mEcShopListApi = new EcShopListApi();
        mEcShopListApi.request.sort_key = sort_key;
        mEcShopListApi.request.sort_value = sort_value;
        mEcShopListApi.request.category = category;
        mEcShopListApi.request.region = region;
        mEcShopListApi.request.keyword = keyword;
        // Next page from the items held: 20 items at 10 a page ask for page 3.
        mEcShopListApi.request.page = shops.size() / pageNum + 1;
        mEcShopListApi.request.per_page = pageNum;
        mEcShopListApi.httpApiResponse = businessResponse;

        Map<String, Object> map = new HashMap<>();
        try {
            map = Utils.transformJsonToMap(mEcShopListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcShopListApi.EcShopListService service = retrofit.create(EcShopListApi.EcShopListService.class);
        Observable<JSONObject> observable = service.getEcShopList(map);
        // Same key pairing as the first-page search.
        subscriberCenter.unSubscribe(EcShopListApi.apiURI);
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject data = decryptData(jsonObject);
                            mEcShopListApi.response.fromJson(data);
                            // Appends one page: with 10 shops held, a full page makes 20 and the
                            // next call asks for page 3.
                            shops.addAll(mEcShopListApi.response.shops);
                            mEcShopListApi.httpApiResponse.OnHttpResponse(mEcShopListApi);
                        }
                    } else {
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(e.getMessage());
                }
            }
        };
        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(EcShopListApi.apiURI, subscriber);
    }
}
