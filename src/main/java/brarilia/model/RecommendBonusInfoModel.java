/*
 * Fetches the user's recommendation bonus summary and exposes it in the public bonus_info field.
 * getBonusInfo sends a request with no fields set here through the Retrofit service using a
 * ProgressSubscriber. On a reply with error code 0 it parses the reply, stores bonus_info and
 * calls back the caller's HttpApiResponse. A server error or parse failure is shown as a toast and
 * leaves the previous value.
 */
package brarilia.model;

import android.app.Dialog;
import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.BONUS_INFO;
import brarilia.protocol.EcRecommendBonusInfoApi;

/**
 * 推荐奖励概况
 */
public class RecommendBonusInfoModel extends BaseModel {
    private EcRecommendBonusInfoApi mEcRecommendBonusInfoApi;
    /**
     * Null until the first successful reply, then overwritten by each later one.
     */
    public BONUS_INFO bonus_info;

    public RecommendBonusInfoModel(Context context) {
        super(context);
    }

    public void getBonusInfo(HttpApiResponse businessResponse, Dialog dialog) {
        mEcRecommendBonusInfoApi = new EcRecommendBonusInfoApi();
        mEcRecommendBonusInfoApi.httpApiResponse = businessResponse;

        Map<String, Object> map = new HashMap<>();
        try {
            // On a JSONException the exception is printed and the empty map is sent instead.
            map = Utils.transformJsonToMap(mEcRecommendBonusInfoApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcRecommendBonusInfoApi.EcRecommendBonusInfoService service = retrofit.create(EcRecommendBonusInfoApi.EcRecommendBonusInfoService.class);
        Observable<JSONObject> observable = service.getEcRecommendBonusInfo(map);
        // Uses the same key as saveSubscription below, so a new call takes over the slot the
        // previous call's subscriber was saved in.
        subscriberCenter.unSubscribe(EcRecommendBonusInfoApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject data = decryptData(jsonObject);
                            mEcRecommendBonusInfoApi.response.fromJson(data);
                            // Set only after fromJson succeeds, so a parse error keeps the earlier
                            // summary.
                            bonus_info = mEcRecommendBonusInfoApi.response.bonus_info;
                            mEcRecommendBonusInfoApi.httpApiResponse.OnHttpResponse(mEcRecommendBonusInfoApi);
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
        subscriberCenter.saveSubscription(EcRecommendBonusInfoApi.apiURI, subscriber);
    }
}
