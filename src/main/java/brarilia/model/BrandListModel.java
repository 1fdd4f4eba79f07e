/*
 * Loads the brand list in pages of 20 through the model's Retrofit service and keeps the result in
 * brands. getBrands asks for page 1 and replaces the list; getBrandsMore works out the next page
 * from how many brands are held and appends to the list. Each reply is checked for the ECAPI error
 * header before its payload is parsed into the api's response, copied into brands and more, and
 * passed to the caller's HttpApiResponse.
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

import brarilia.protocol.BRAND;
import brarilia.protocol.EcBrandListApi;

/**
 * 品牌列表: all brands, or only the recommended ones, loaded page by page.
 */
public class BrandListModel extends BaseModel {
    private EcBrandListApi mEcBrandListApi;
    public ArrayList<BRAND> brands = new ArrayList<>();
    public int more;
    /**
     * Page size sent as per_page; it is also the divisor getBrandsMore uses to find the next page.
     */
    private int pageNum = 20;

    public BrandListModel(Context context) {
        super(context);
    }

    public void getBrands(HttpApiResponse businessResponse, boolean recommend) {
        request(businessResponse, recommend, 1);
    }

    /**
     * The next page, appended to brands.
     */
    public void getBrandsMore(HttpApiResponse businessResponse, boolean recommend) {
        // Integer division: with 40 brands held this asks for page 40/20+1 = 3.
        request(businessResponse, recommend, brands.size() / pageNum + 1);
    }

    private void request(HttpApiResponse businessResponse, boolean recommend, final int page) {
        mEcBrandListApi = new EcBrandListApi();
        mEcBrandListApi.request.is_recommend = recommend ? 1 : 0;
        mEcBrandListApi.request.page = page;
        mEcBrandListApi.request.per_page = pageNum;
        mEcBrandListApi.httpApiResponse = businessResponse;

        Map<String, Object> map = new HashMap<>();
        try {
            // If the request cannot be turned into a map, the empty map is sent as the form.
            map = Utils.transformJsonToMap(mEcBrandListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcBrandListApi.EcBrandListService service = retrofit.create(EcBrandListApi.EcBrandListService.class);
        Observable<JSONObject> observable = service.getEcBrandList(map);
        // Drops the brand-list request this model still has running, so only the latest reply
        // updates brands.
        subscriberCenter.unSubscribe(EcBrandListApi.apiURI);
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject data = decryptData(jsonObject);
                            mEcBrandListApi.response.fromJson(data);
                            // Page 1 is a fresh load, so the old list is emptied before the new
                            // brands go in; any other page appends.
                            if (page == 1) {
                                brands.clear();
                            }
                            brands.addAll(mEcBrandListApi.response.brands);
                            more = mEcBrandListApi.response.paged.more;
                            mEcBrandListApi.httpApiResponse.OnHttpResponse(mEcBrandListApi);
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
        subscriberCenter.saveSubscription(EcBrandListApi.apiURI, subscriber);
    }
}
