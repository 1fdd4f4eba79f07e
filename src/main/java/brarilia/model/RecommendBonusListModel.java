/*
 * Loads the user's recommendation bonus records in pages of ten into the public bonuses list.
 * getRecommendBonusList asks for page 1 and replaces the list, and getRecommendBonusListMore works
 * out the next page from the list size and appends. Both build an EcRecommendBonusListApi request,
 * flatten it to a map and call the Retrofit service. On error code 0 they parse the reply, update
 * bonuses and more, then notify the caller's HttpApiResponse. The shared mEcRecommendBonusListApi
 * field is reassigned on each call and read by the reply handler.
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

import brarilia.protocol.BONUS;
import brarilia.protocol.EcRecommendBonusListApi;

/**
 * 推荐奖励明细, loaded page by page.
 */
public class RecommendBonusListModel extends BaseModel {
    /**
     * Latest call's api object; the reply handler reads response and httpApiResponse from here, so
     * it must be set before subscribing.
     */
    private EcRecommendBonusListApi mEcRecommendBonusListApi;
    /**
     * Records loaded across pages; its size decides which page the More call requests.
     */
    public ArrayList<BONUS> bonuses = new ArrayList<>();
    /**
     * paged.more of the latest successful reply; failed calls leave it unchanged.
     */
    public int more;
    /**
     * Sent as per_page and used as the divisor for the next page number.
     */
    private int pageNum = 10;

    public RecommendBonusListModel(Context context) {
        super(context);
    }

    public void getRecommendBonusList(HttpApiResponse businessResponse) {
        mEcRecommendBonusListApi = new EcRecommendBonusListApi();
        mEcRecommendBonusListApi.request.page = 1;
        mEcRecommendBonusListApi.request.per_page = pageNum;
        mEcRecommendBonusListApi.httpApiResponse = businessResponse;

        Map<String, Object> map = new HashMap<>();
        try {
            // If toJson throws, the exception is printed and the request goes out with the empty
            // map.
            map = Utils.transformJsonToMap(mEcRecommendBonusListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcRecommendBonusListApi.EcRecommendBonusListService service = retrofit.create(EcRecommendBonusListApi.EcRecommendBonusListService.class);
        Observable<JSONObject> observable = service.getEcRecommendBonusList(map);
        // unSubscribe here and saveSubscription below use the same key, so each call takes over
        // the previous call's saved subscriber slot.
        subscriberCenter.unSubscribe(EcRecommendBonusListApi.apiURI);
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    // A nonzero error code shows the server text and leaves bonuses untouched; a
                    // null body is ignored with no toast and no callback.
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject data = decryptData(jsonObject);
                            mEcRecommendBonusListApi.response.fromJson(data);
                            // Clearing comes after parsing, so a parse failure keeps the old
                            // records on screen.
                            bonuses.clear();
                            bonuses.addAll(mEcRecommendBonusListApi.response.bonuses);
                            more = mEcRecommendBonusListApi.response.paged.more;
                            mEcRecommendBonusListApi.httpApiResponse.OnHttpResponse(mEcRecommendBonusListApi);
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
        subscriberCenter.saveSubscription(EcRecommendBonusListApi.apiURI, subscriber);
    }

    public void getRecommendBonusListMore(HttpApiResponse businessResponse) {
        mEcRecommendBonusListApi = new EcRecommendBonusListApi();
        // Next page from the items held: 20 items at 10 a page ask for page 3.
        mEcRecommendBonusListApi.request.page = bonuses.size() / pageNum + 1;
        mEcRecommendBonusListApi.request.per_page = pageNum;
        mEcRecommendBonusListApi.httpApiResponse = businessResponse;

        Map<String, Object> map = new HashMap<>();
        try {
            map = Utils.transformJsonToMap(mEcRecommendBonusListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcRecommendBonusListApi.EcRecommendBonusListService service = retrofit.create(EcRecommendBonusListApi.EcRecommendBonusListService.class);
        Observable<JSONObject> observable = service.getEcRecommendBonusList(map);
        // Same key pairing as the first-page call, so a first-page load and a More load share one
        // subscription slot.
        subscriberCenter.unSubscribe(EcRecommendBonusListApi.apiURI);
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject data = decryptData(jsonObject);
                            mEcRecommendBonusListApi.response.fromJson(data);
                            // Appends one page: with 10 records held, a full page brings 20 and
                            // the next More call asks for page 3.
                            bonuses.addAll(mEcRecommendBonusListApi.response.bonuses);
                            more = mEcRecommendBonusListApi.response.paged.more;
                            mEcRecommendBonusListApi.httpApiResponse.OnHttpResponse(mEcRecommendBonusListApi);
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
        subscriberCenter.saveSubscription(EcRecommendBonusListApi.apiURI, subscriber);
    }
}
