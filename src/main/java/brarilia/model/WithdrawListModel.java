/*
 * Loads the withdrawal history in pages of pageNum items and accumulates them in the public
 * withdraws list. getWithdrawList always asks for page 1 and replaces the list, while
 * getWithdrawListMore derives the next page from the list size and appends. Both send through the
 * same Retrofit service, share one apiURI key in subscriberCenter and use a NormalSubscriber. On
 * error code 0 each updates withdraws and more before calling the caller's HttpApiResponse.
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

import brarilia.protocol.EcWithdrawListApi;
import brarilia.protocol.WITHDRAW;

/**
 * 提现记录, loaded page by page.
 */
public class WithdrawListModel extends BaseModel {
    private EcWithdrawListApi mEcWithdrawListApi;
    /**
     * Shared by both loaders and never reassigned, so a reference held elsewhere keeps seeing
     * updates; it is cleared only on a successful first-page reply.
     */
    public ArrayList<WITHDRAW> withdraws = new ArrayList<>();
    /**
     * Copied from paged.more on each successful reply; getWithdrawListMore does not check it, so
     * the caller decides from it whether another page is worth asking for.
     */
    public int more;
    /**
     * Used both as per_page and as the divisor in the next-page formula, so the two stay
     * consistent if it changes.
     */
    private int pageNum = 10;

    public WithdrawListModel(Context context) {
        super(context);
    }

    public void getWithdrawList(HttpApiResponse businessResponse) {
        mEcWithdrawListApi = new EcWithdrawListApi();
        mEcWithdrawListApi.request.page = 1;
        mEcWithdrawListApi.request.per_page = pageNum;
        mEcWithdrawListApi.httpApiResponse = businessResponse;

        Map<String, Object> map = new HashMap<>();
        try {
            map = Utils.transformJsonToMap(mEcWithdrawListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcWithdrawListApi.EcWithdrawListService service = retrofit.create(EcWithdrawListApi.EcWithdrawListService.class);
        Observable<JSONObject> observable = service.getEcWithdrawList(map);
        // Both loaders use this key, so starting either one clears whichever list request is saved
        // under it.
        subscriberCenter.unSubscribe(EcWithdrawListApi.apiURI);
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject data = decryptData(jsonObject);
                            mEcWithdrawListApi.response.fromJson(data);
                            // clear runs only after fromJson succeeds, so a failed or non-zero
                            // reply keeps the items already held.
                            withdraws.clear();
                            withdraws.addAll(mEcWithdrawListApi.response.withdraws);
                            more = mEcWithdrawListApi.response.paged.more;
                            mEcWithdrawListApi.httpApiResponse.OnHttpResponse(mEcWithdrawListApi);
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
        subscriberCenter.saveSubscription(EcWithdrawListApi.apiURI, subscriber);
    }

    public void getWithdrawListMore(HttpApiResponse businessResponse) {
        // With an empty list the page formula below gives 0 / 10 + 1 = 1, the same page
        // getWithdrawList asks for.
        mEcWithdrawListApi = new EcWithdrawListApi();
        // Next page from the items held: 20 items at 10 a page ask for page 3.
        mEcWithdrawListApi.request.page = withdraws.size() / pageNum + 1;
        mEcWithdrawListApi.request.per_page = pageNum;
        mEcWithdrawListApi.httpApiResponse = businessResponse;

        Map<String, Object> map = new HashMap<>();
        try {
            // If toJson throws, the exception is only printed and the empty map above is sent.
            map = Utils.transformJsonToMap(mEcWithdrawListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcWithdrawListApi.EcWithdrawListService service = retrofit.create(EcWithdrawListApi.EcWithdrawListService.class);
        Observable<JSONObject> observable = service.getEcWithdrawList(map);
        subscriberCenter.unSubscribe(EcWithdrawListApi.apiURI);
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject data = decryptData(jsonObject);
                            mEcWithdrawListApi.response.fromJson(data);
                            // Appends without clearing, so withdraws holds the pages in the order
                            // their replies arrive.
                            withdraws.addAll(mEcWithdrawListApi.response.withdraws);
                            // Overwritten by each page's reply, so it reflects only the most
                            // recent page loaded.
                            more = mEcWithdrawListApi.response.paged.more;
                            mEcWithdrawListApi.httpApiResponse.OnHttpResponse(mEcWithdrawListApi);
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
        subscriberCenter.saveSubscription(EcWithdrawListApi.apiURI, subscriber);
    }
}
