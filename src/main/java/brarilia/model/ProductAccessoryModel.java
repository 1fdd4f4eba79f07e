/*
 * Loads the goods listed as accessories of one product, ten to a page, into products.
 * accessoryList always asks for page 1 and replaces the list. accessoryListMore asks for the page
 * after the items held and appends to the list. Each builds its own EcProductAccessoryListApi,
 * turns the request into a query map, subscribes with a NormalSubscriber and saves it under
 * apiURI. The two methods share the products, more and mEcProductAccessoryListApi fields, and the
 * subscriber reads that field when the reply arrives.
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

import brarilia.protocol.EcProductAccessoryListApi;
import brarilia.protocol.PRODUCT;

/**
 * 搭配商品, loaded page by page.
 */
public class ProductAccessoryModel extends BaseModel {
    private EcProductAccessoryListApi mEcProductAccessoryListApi;
    public ArrayList<PRODUCT> products = new ArrayList<>();
    /**
     * Copied from response.paged.more by both methods after a good reply.
     */
    public int more;
    /**
     * Used both as per_page and as the divisor for the next page, so the two stay in step.
     */
    private int pageNum = 10;

    public ProductAccessoryModel(Context context) {
        super(context);
    }

    /**
     * product is sent as given; a null goes into toJson as it is.
     */
    public void accessoryList(HttpApiResponse businessResponse, String product) {
        mEcProductAccessoryListApi = new EcProductAccessoryListApi();
        mEcProductAccessoryListApi.request.product = product;
        // Always page 1; the list is cleared in onNext, so this call starts the list over.
        mEcProductAccessoryListApi.request.page = 1;
        mEcProductAccessoryListApi.request.per_page = pageNum;
        mEcProductAccessoryListApi.httpApiResponse = businessResponse;

        Map<String, Object> map = new HashMap<>();
        try {
            // A JSONException leaves the map empty, so the request carries no product or paging
            // fields.
            map = Utils.transformJsonToMap(mEcProductAccessoryListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcProductAccessoryListApi.EcProductAccessoryListService service = retrofit.create(EcProductAccessoryListApi.EcProductAccessoryListService.class);
        Observable<JSONObject> observable = service.getEcProductAccessoryList(map);
        // Called with the key that the new subscriber is saved under at the end of this method.
        subscriberCenter.unSubscribe(EcProductAccessoryListApi.apiURI);
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject data = decryptData(jsonObject);
                            mEcProductAccessoryListApi.response.fromJson(data);
                            // Clearing comes after fromJson, so a parse failure keeps the old
                            // products and shows a toast.
                            products.clear();
                            products.addAll(mEcProductAccessoryListApi.response.products);
                            more = mEcProductAccessoryListApi.response.paged.more;
                            // Runs after products and more are set, so the callback reads the new
                            // page.
                            mEcProductAccessoryListApi.httpApiResponse.OnHttpResponse(mEcProductAccessoryListApi);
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
        subscriberCenter.saveSubscription(EcProductAccessoryListApi.apiURI, subscriber);
    }

    /**
     * Has the same request and reply steps as accessoryList except for the page number and the
     * missing clear.
     */
    public void accessoryListMore(HttpApiResponse businessResponse, String product) {
        mEcProductAccessoryListApi = new EcProductAccessoryListApi();
        mEcProductAccessoryListApi.request.product = product;
        // Next page from the items held: 20 items at 10 a page ask for page 3.
        mEcProductAccessoryListApi.request.page = products.size() / pageNum + 1;
        mEcProductAccessoryListApi.request.per_page = pageNum;
        mEcProductAccessoryListApi.httpApiResponse = businessResponse;

        Map<String, Object> map = new HashMap<>();
        try {
            // On a JSONException the stack trace is printed and the empty map is sent.
            map = Utils.transformJsonToMap(mEcProductAccessoryListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcProductAccessoryListApi.EcProductAccessoryListService service = retrofit.create(EcProductAccessoryListApi.EcProductAccessoryListService.class);
        Observable<JSONObject> observable = service.getEcProductAccessoryList(map);
        // Called with the same apiURI key as accessoryList.
        subscriberCenter.unSubscribe(EcProductAccessoryListApi.apiURI);
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject data = decryptData(jsonObject);
                            mEcProductAccessoryListApi.response.fromJson(data);
                            // There is no page check here, so nothing is cleared. With 0 products
                            // held, page 1 is asked for and added to the empty list, which gives
                            // the same result as accessoryList.
                            products.addAll(mEcProductAccessoryListApi.response.products);
                            more = mEcProductAccessoryListApi.response.paged.more;
                            // When the error code is not 0, this is skipped and only getErrorDesc
                            // is shown.
                            mEcProductAccessoryListApi.httpApiResponse.OnHttpResponse(mEcProductAccessoryListApi);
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
        subscriberCenter.saveSubscription(EcProductAccessoryListApi.apiURI, subscriber);
    }
}
