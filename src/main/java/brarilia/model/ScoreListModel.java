/*
 * Loads the user's points history for a status filter in pages of ten, together with the current
 * points total. getScores asks for page 1, and getScoresMore asks for the page after what history
 * already holds. Both go through load, which sends the EcScoreListApi request. On error code 0 it
 * updates history, more and score before notifying the caller's HttpApiResponse. history is not
 * split by status, so getScoresMore should get the same status as the list it extends.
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

import brarilia.protocol.SCORE_HISTORY;
import brarilia.protocol.EcScoreListApi;

/**
 * 我的积分: the user's points now and their history (status 0 all, 1 income, 2 expenditure), loaded
 * page by page.
 */
public class ScoreListModel extends BaseModel {
    private EcScoreListApi mEcScoreListApi;
    public ArrayList<SCORE_HISTORY> history = new ArrayList<>();
    public int more;
    /**
     * Points total from the latest successful reply, refreshed by every page, not only by the
     * first.
     */
    public int score;
    private int pageNum = 10;

    public ScoreListModel(Context context) {
        super(context);
    }

    public void getScores(HttpApiResponse businessResponse, int status) {
        load(businessResponse, status, 1);
    }

    public void getScoresMore(HttpApiResponse businessResponse, int status) {
        // With 10 records held this asks for page 2.
        load(businessResponse, status, history.size() / pageNum + 1);
    }

    /**
     * Page 1 replaces the list, a later page is appended to it.
     */
    private void load(HttpApiResponse businessResponse, int status, final int page) {
        mEcScoreListApi = new EcScoreListApi();
        mEcScoreListApi.request.status = status;
        mEcScoreListApi.request.page = page;
        mEcScoreListApi.request.per_page = pageNum;
        mEcScoreListApi.httpApiResponse = businessResponse;

        Map<String, Object> map = new HashMap<>();
        try {
            // If toJson throws, the exception is printed and the empty map is sent.
            map = Utils.transformJsonToMap(mEcScoreListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcScoreListApi.EcScoreListService service = retrofit.create(EcScoreListApi.EcScoreListService.class);
        Observable<JSONObject> observable = service.getEcScoreList(map);
        // Same key as saveSubscription below, so a first-page load and a More load share one
        // subscriber slot.
        subscriberCenter.unSubscribe(EcScoreListApi.apiURI);
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject data = decryptData(jsonObject);
                            // Parsing comes before any change to history, so a JSONException
                            // leaves the list, more and score as they were.
                            mEcScoreListApi.response.fromJson(data);
                            if (page == 1) {
                                history.clear();
                            }
                            history.addAll(mEcScoreListApi.response.history);
                            more = mEcScoreListApi.response.paged.more;
                            score = mEcScoreListApi.response.score;
                            mEcScoreListApi.httpApiResponse.OnHttpResponse(mEcScoreListApi);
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
        subscriberCenter.saveSubscription(EcScoreListApi.apiURI, subscriber);
    }
}
