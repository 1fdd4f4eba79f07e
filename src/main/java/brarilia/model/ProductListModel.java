/*
 * Loads goods matching a category, brand, shop, keyword and sort order, ten to a page, into
 * products. getProducts starts at page 1 and getProductsMore asks for the page after the items
 * held. Both hand the same filters to request. request builds the query map by hand, without going
 * through a request object's toJson, and subscribes with a NormalSubscriber. A good reply clears
 * the list on page 1 or appends to it, updates more, and then calls the caller's HttpApiResponse.
 */
package brarilia.model;

import android.content.Context;

import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.EcProductListApi;
import brarilia.protocol.PRODUCT;

/**
 * 商品列表: goods of a category, brand or shop, or found by a keyword, loaded page by page. A null
 * filter is left out of the request.
 */
public class ProductListModel extends BaseModel {
    private EcProductListApi mEcProductListApi;
    public ArrayList<PRODUCT> products = new ArrayList<>();
    /**
     * Copied from response.paged.more on each good reply.
     */
    public int more;
    /**
     * Sent as per_page and used as the divisor for the next page.
     */
    private int pageNum = 10;

    public ProductListModel(Context context) {
        super(context);
    }

    public void getProducts(HttpApiResponse businessResponse, String category, String brand, String shop, String keyword,
                            boolean is_recommend, int sort_key, int sort_value) {
        request(businessResponse, category, brand, shop, keyword, is_recommend, sort_key, sort_value, 1);
    }

    /**
     * The next page of the same query, appended to products.
     */
    public void getProductsMore(HttpApiResponse businessResponse, String category, String brand, String shop, String keyword,
                                boolean is_recommend, int sort_key, int sort_value) {
        // The filters must match the first call, since only the count of products held sets the
        // page: 40 products ask for page 5.
        request(businessResponse, category, brand, shop, keyword, is_recommend, sort_key, sort_value, products.size() / pageNum + 1);
    }

    private void request(HttpApiResponse businessResponse, String category, String brand, String shop, String keyword,
                         boolean is_recommend, int sort_key, int sort_value, final int page) {
        mEcProductListApi = new EcProductListApi();
        mEcProductListApi.httpApiResponse = businessResponse;
        // Only the HttpApiResponse is set on the api object; the query is carried by this map
        // alone.
        Map<String, Object> map = new HashMap<String, Object>();
        if (category != null) {
            map.put("category", category);
        }
        if (brand != null) {
            map.put("brand", brand);
        }
        if (shop != null) {
            map.put("shop", shop);
        }
        if (keyword != null) {
            map.put("keyword", keyword);
        }
        // A false flag leaves the key out, and a true flag sends 1.
        if (is_recommend) {
            map.put("is_recommend", 1);
        }
        // The sort pair, page and per_page are always sent, even when every filter is null.
        map.put("sort_key", sort_key);
        map.put("sort_value", sort_value);
        map.put("page", page);
        map.put("per_page", pageNum);

        EcProductListApi.EcProductListService service = retrofit.create(EcProductListApi.EcProductListService.class);
        Observable<JSONObject> observable = service.getEcProductList(map);
        // Called with the apiURI key that saveSubscription uses below for the new subscriber.
        subscriberCenter.unSubscribe(EcProductListApi.apiURI);
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject data = decryptData(jsonObject);
                            mEcProductListApi.response.fromJson(data);
                            // The page is a final parameter, so the subscriber can test it when
                            // the reply arrives. The clear follows fromJson, so a parse failure
                            // keeps the old list.
                            if (page == 1) {
                                products.clear();
                            }
                            products.addAll(mEcProductListApi.response.products);
                            more = mEcProductListApi.response.paged.more;
                            // Called only after products and more are updated. On a nonzero error
                            // code a toast is shown instead.
                            mEcProductListApi.httpApiResponse.OnHttpResponse(mEcProductListApi);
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
        subscriberCenter.saveSubscription(EcProductListApi.apiURI, subscriber);
    }
}
