/*
 * Fetches recommended products for a product and shop in pages of ten and keeps them in the public
 * products list for the screen to read. recommend asks for page 1 and replaces the list.
 * recommendMore works out the next page from how many items are held and appends to it, so
 * recommend should run first to start a fresh list. Both build an EcRecommendProductListApi
 * request, flatten it to a parameter map and call the Retrofit service. On a reply with error code
 * 0 they parse it, update products and more, then call the caller's HttpApiResponse.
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
import network.retrofit.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.EcRecommendProductListApi;
import brarilia.protocol.PRODUCT;

/**
 * 相关商品, loaded page by page.
 */
public class ProductRecommendModel extends BaseModel {
    /**
     * Api object of the latest call. The reply handlers read its response and httpApiResponse
     * through this field, not through a local, so every request reassigns it before subscribing.
     */
    private EcRecommendProductListApi mEcRecommendProductListApi;
    /**
     * Items loaded so far across pages; its size sets the page number that recommendMore asks for.
     */
    public ArrayList<PRODUCT> products = new ArrayList<>();
    /**
     * Copied from paged.more of the latest successful reply so the caller can decide whether to
     * offer another page; failed calls leave it unchanged.
     */
    public int more;
    /**
     * Sent as per_page and used as the divisor when working out the next page.
     */
    private int pageNum = 10;

    public ProductRecommendModel(Context context) {
        super(context);
    }

    public void recommend(HttpApiResponse businessResponse, String product, String shop, boolean showDialog) {
        mEcRecommendProductListApi = new EcRecommendProductListApi();
        mEcRecommendProductListApi.request.product = product;
        mEcRecommendProductListApi.request.shop = shop;
        mEcRecommendProductListApi.request.page = 1;
        mEcRecommendProductListApi.request.per_page = pageNum;
        // This listener is called back only after a successful parse; a server error, a null body
        // or a parse failure never reaches it.
        mEcRecommendProductListApi.httpApiResponse = businessResponse;

        Map<String, Object> map = new HashMap<>();
        try {
            // If the request cannot be turned into JSON, the exception is printed and the
            // still-empty map is sent, so the call goes out with no parameters.
            map = Utils.transformJsonToMap(mEcRecommendProductListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcRecommendProductListApi.EcRecommendProductListService service = retrofit.create(EcRecommendProductListApi.EcRecommendProductListService.class);
        Observable<JSONObject> observable = service.getEcRecommendProductList(map);
        // The same apiURI key is passed to unSubscribe here and to saveSubscription after
        // subscribing, so each call first hands over the key under which the previous call saved
        // its subscriber.
        subscriberCenter.unSubscribe(EcRecommendProductListApi.apiURI);
        // showDialog picks the subscriber: true shows the loading dialog, false loads quietly.
        if (showDialog) {
            ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
                @Override
                public void onNext(JSONObject jsonObject) {
                    try {
                        // Only error code 0 updates state. Any other code shows the server's error
                        // text and leaves products and more as they were, and a null body does
                        // nothing at all, not even a toast.
                        if (getErrorCode() == 0) {
                            if (jsonObject != null) {
                                JSONObject data = decryptData(jsonObject);
                                // Parsing comes before clear, so a JSONException here keeps the
                                // old items and is shown as a toast.
                                mEcRecommendProductListApi.response.fromJson(data);
                                // Page 1 replaces whatever was held, both on first load and on
                                // refresh.
                                products.clear();
                                products.addAll(mEcRecommendProductListApi.response.products);
                                more = mEcRecommendProductListApi.response.paged.more;
                                mEcRecommendProductListApi.httpApiResponse.OnHttpResponse(mEcRecommendProductListApi);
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
            subscriberCenter.saveSubscription(EcRecommendProductListApi.apiURI, subscriber);
        } else {
            NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
                @Override
                public void onNext(JSONObject jsonObject) {
                    try {
                        if (getErrorCode() == 0) {
                            if (jsonObject != null) {
                                JSONObject data = decryptData(jsonObject);
                                mEcRecommendProductListApi.response.fromJson(data);
                                products.clear();
                                products.addAll(mEcRecommendProductListApi.response.products);
                                more = mEcRecommendProductListApi.response.paged.more;
                                mEcRecommendProductListApi.httpApiResponse.OnHttpResponse(mEcRecommendProductListApi);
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
            subscriberCenter.saveSubscription(EcRecommendProductListApi.apiURI, subscriber);
        }
    }

    public void recommendMore(HttpApiResponse businessResponse, String product, String shop) {
        mEcRecommendProductListApi = new EcRecommendProductListApi();
        mEcRecommendProductListApi.request.product = product;
        mEcRecommendProductListApi.request.shop = shop;
        // Next page from the items held: 20 items at 10 a page ask for page 3.
        mEcRecommendProductListApi.request.page = products.size() / pageNum + 1;
        mEcRecommendProductListApi.request.per_page = pageNum;
        mEcRecommendProductListApi.httpApiResponse = businessResponse;

        Map<String, Object> map = new HashMap<>();
        try {
            map = Utils.transformJsonToMap(mEcRecommendProductListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcRecommendProductListApi.EcRecommendProductListService service = retrofit.create(EcRecommendProductListApi.EcRecommendProductListService.class);
        Observable<JSONObject> observable = service.getEcRecommendProductList(map);
        subscriberCenter.unSubscribe(EcRecommendProductListApi.apiURI);
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject data = decryptData(jsonObject);
                            mEcRecommendProductListApi.response.fromJson(data);
                            // Appends instead of replacing: with 10 items held, a full page makes
                            // 20, and the next recommendMore asks for page 3.
                            products.addAll(mEcRecommendProductListApi.response.products);
                            more = mEcRecommendProductListApi.response.paged.more;
                            mEcRecommendProductListApi.httpApiResponse.OnHttpResponse(mEcRecommendProductListApi);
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
        subscriberCenter.saveSubscription(EcRecommendProductListApi.apiURI, subscriber);
    }
}
