/*
 * Loads the coupons a shop accepts for a given goods total, ten per page. getCouponAvaliableList
 * asks for page 1 and replaces coupons; getCouponAvaliableListMore asks for the page after the
 * coupons held and appends. Both build a fresh EcCouponAvailableApi, flatten its request into a
 * map and subscribe through a ProgressSubscriber. On a zero error code they decrypt and parse the
 * reply, update coupons and total, then call the caller's HttpApiResponse. This model keeps
 * paged.total rather than more, so coupons.size() against total is the only paging signal it
 * offers.
 */
package brarilia.model;

import android.app.Dialog;
import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.COUPON;
import brarilia.protocol.EcCouponAvailableApi;

/**
 * Coupons usable for one shop and goods total, loaded page by page.
 */
public class CouponAvailableListModel extends BaseModel {
    /**
     * Recreated by each call and read by the subscribers, so a reply is parsed into the api object
     * of the latest call.
     */
    private EcCouponAvailableApi mEcCouponAvailableApi;
    /**
     * Shared by both loaders: the first-page call clears it and the more call appends to it.
     */
    public ArrayList<COUPON> coupons = new ArrayList<>();
    /**
     * How many coupons are usable in all, from the reply's paging block.
     */
    public int total;
    /**
     * Page size: it is sent as per_page and is the divisor for the next page number.
     */
    private int pageNum = 10;

    public CouponAvailableListModel(Context context) {
        super(context);
    }

    /**
     * shop and total_price are copied onto the request as given; later more calls need the same
     * values, because their page number assumes the same list.
     */
    public void getCouponAvaliableList(HttpApiResponse businessResponse, int shop, String total_price, Dialog dialog) {
        mEcCouponAvailableApi = new EcCouponAvailableApi();
        mEcCouponAvailableApi.request.shop = shop;
        mEcCouponAvailableApi.request.total_price = total_price;
        mEcCouponAvailableApi.request.page = 1;
        mEcCouponAvailableApi.request.per_page = pageNum;
        mEcCouponAvailableApi.httpApiResponse = businessResponse;

        Map<String, Object> map = new HashMap<>();
        try {
            // If toJson throws, the map stays empty and the request is sent without the shop,
            // price or paging fields.
            map = Utils.transformJsonToMap(mEcCouponAvailableApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcCouponAvailableApi.EcCouponAvailableService service = retrofit.create(EcCouponAvailableApi.EcCouponAvailableService.class);
        Observable<JSONObject> observable = service.getEcCouponAvailable(map);
        // Releases any subscription saved under this endpoint's apiURI; both loaders use that key,
        // so a new call of either kind takes the place of the last one saved.
        subscriberCenter.unSubscribe(EcCouponAvailableApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject data = decryptData(jsonObject);
                            mEcCouponAvailableApi.response.fromJson(data);
                            // Clearing first keeps a fresh first page from mixing with coupons
                            // loaded for an earlier shop or price.
                            coupons.clear();
                            coupons.addAll(mEcCouponAvailableApi.response.coupons);
                            // Overwritten on every successful page, in both loaders.
                            total = mEcCouponAvailableApi.response.paged.total;
                            mEcCouponAvailableApi.httpApiResponse.OnHttpResponse(mEcCouponAvailableApi);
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
        subscriberCenter.saveSubscription(EcCouponAvailableApi.apiURI, subscriber);
    }

    /**
     * Follows getCouponAvaliableList with the same shop and total_price, since the page number
     * comes from the coupons already held.
     */
    public void getCouponAvaliableListMore(HttpApiResponse businessResponse, int shop, String total_price, Dialog dialog) {
        mEcCouponAvailableApi = new EcCouponAvailableApi();
        mEcCouponAvailableApi.request.shop = shop;
        mEcCouponAvailableApi.request.total_price = total_price;
        // Next page from the items held: 20 items at 10 a page ask for page 3.
        mEcCouponAvailableApi.request.page = coupons.size() / pageNum + 1;
        mEcCouponAvailableApi.request.per_page = pageNum;
        mEcCouponAvailableApi.httpApiResponse = businessResponse;

        Map<String, Object> map = new HashMap<>();
        try {
            map = Utils.transformJsonToMap(mEcCouponAvailableApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcCouponAvailableApi.EcCouponAvailableService service = retrofit.create(EcCouponAvailableApi.EcCouponAvailableService.class);
        Observable<JSONObject> observable = service.getEcCouponAvailable(map);
        subscriberCenter.unSubscribe(EcCouponAvailableApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject data = decryptData(jsonObject);
                            mEcCouponAvailableApi.response.fromJson(data);
                            // There is no clear here, so the new page's coupons follow those
                            // already held.
                            coupons.addAll(mEcCouponAvailableApi.response.coupons);
                            total = mEcCouponAvailableApi.response.paged.total;
                            mEcCouponAvailableApi.httpApiResponse.OnHttpResponse(mEcCouponAvailableApi);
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
        subscriberCenter.saveSubscription(EcCouponAvailableApi.apiURI, subscriber);
    }
}
