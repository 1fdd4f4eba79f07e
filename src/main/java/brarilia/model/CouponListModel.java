/*
 * Keeps the user's coupons of one status as a list filled page by page. getCoupons asks for page 1
 * and replaces the list; getCouponsMore works out the next page from the coupons held and appends.
 * Each builds a fresh EcCouponListApi carrying status, page and per_page, flattens it into a map
 * and subscribes through a NormalSubscriber. On a zero error code it decrypts and parses the
 * reply, updates coupon and more, and then calls the caller's HttpApiResponse. Server errors and
 * JSON failures end in a toast with no callback.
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

import brarilia.protocol.COUPON;
import brarilia.protocol.EcCouponListApi;

/**
 * 我的优惠券: one status tab, loaded page by page.
 */
public class CouponListModel extends BaseModel {
    /**
     * Set anew by each call, and the subscribers read this field, so a reply is parsed into the
     * api object of the latest call.
     */
    private EcCouponListApi mEcCouponListApi;
    /**
     * Holds a list despite its singular name; getCoupons clears it, getCouponsMore appends to it,
     * and it changes only inside onNext.
     */
    public ArrayList<COUPON> coupon = new ArrayList<>();
    /**
     * Paging flag from the reply's paged block, overwritten after each successful page.
     */
    public int more;
    /**
     * Page size: it is sent as per_page and is used to work out the next page number.
     */
    private int pageNum = 10;

    public CouponListModel(Context context) {
        super(context);
    }

    /**
     * status goes out with the request, and getCouponsMore needs the same status so the page it
     * appends belongs to this list.
     */
    public void getCoupons(HttpApiResponse businessResponse, int status) {
        mEcCouponListApi = new EcCouponListApi();
        mEcCouponListApi.request.status = status;
        mEcCouponListApi.request.page = 1;
        mEcCouponListApi.request.per_page = pageNum;
        mEcCouponListApi.httpApiResponse = businessResponse;

        Map<String, Object> map = new HashMap<>();
        try {
            // On a JSONException the map stays empty and the request carries no status or paging
            // fields.
            map = Utils.transformJsonToMap(mEcCouponListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcCouponListApi.EcCouponListService service = retrofit.create(EcCouponListApi.EcCouponListService.class);
        Observable<JSONObject> observable = service.getEcCouponList(map);
        // Releases any subscription saved under this endpoint's apiURI; both loaders share that
        // key.
        subscriberCenter.unSubscribe(EcCouponListApi.apiURI);
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject data = decryptData(jsonObject);
                            mEcCouponListApi.response.fromJson(data);
                            // Clearing first means the list holds only page 1 after this call,
                            // which drops coupons of an earlier status.
                            coupon.clear();
                            coupon.addAll(mEcCouponListApi.response.coupons);
                            more = mEcCouponListApi.response.paged.more;
                            mEcCouponListApi.httpApiResponse.OnHttpResponse(mEcCouponListApi);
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
        subscriberCenter.saveSubscription(EcCouponListApi.apiURI, subscriber);
    }

    /**
     * Assumes coupon already holds pages loaded for this same status.
     */
    public void getCouponsMore(HttpApiResponse businessResponse, int status) {
        mEcCouponListApi = new EcCouponListApi();
        mEcCouponListApi.request.status = status;
        // Next page from the items held: 20 items at 10 a page ask for page 3.
        mEcCouponListApi.request.page = coupon.size() / pageNum + 1;
        mEcCouponListApi.request.per_page = pageNum;
        mEcCouponListApi.httpApiResponse = businessResponse;

        Map<String, Object> map = new HashMap<>();
        try {
            map = Utils.transformJsonToMap(mEcCouponListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcCouponListApi.EcCouponListService service = retrofit.create(EcCouponListApi.EcCouponListService.class);
        Observable<JSONObject> observable = service.getEcCouponList(map);
        subscriberCenter.unSubscribe(EcCouponListApi.apiURI);
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject data = decryptData(jsonObject);
                            mEcCouponListApi.response.fromJson(data);
                            // There is no clear here, so the new page is appended after the
                            // coupons already held.
                            coupon.addAll(mEcCouponListApi.response.coupons);
                            more = mEcCouponListApi.response.paged.more;
                            mEcCouponListApi.httpApiResponse.OnHttpResponse(mEcCouponListApi);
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
        subscriberCenter.saveSubscription(EcCouponListApi.apiURI, subscriber);
    }
}
