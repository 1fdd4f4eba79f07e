/*
 * Fetches the first page of banners, up to ten, and on success replaces the public banners list
 * before notifying the supplied HttpApiResponse. The request is turned into a query map, and a
 * pending banner request under the same URI is cancelled. The new subscriber is saved so that it
 * can be cancelled later.
 */
package brarilia.model;

import android.content.Context;
import android.util.Log;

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

import brarilia.protocol.BANNER;
import brarilia.protocol.EcBannerListApi;

public class BannerListModel extends BaseModel {
    public ArrayList<BANNER> banners = new ArrayList<>();
    /**
     * Only page 1 is ever requested, so this caps how many banners are loaded.
     */
    private int pagerNum = 10;
    private EcBannerListApi mEcBannerListApi;

    public BannerListModel(Context context) {
        super(context);
    }

    public void getBannerList(HttpApiResponse processor) {

        mEcBannerListApi = new EcBannerListApi();
        mEcBannerListApi.request.page = 1;
        mEcBannerListApi.request.per_page = pagerNum;
        mEcBannerListApi.httpApiResponse = processor;

        Map<String, Object> map = new HashMap<>();
        try {
            // A JSON failure leaves the map empty, and the request is sent without page fields.
            map = Utils.transformJsonToMap(mEcBannerListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcBannerListApi.EcBannerListService myService = retrofit.create(EcBannerListApi.EcBannerListService.class);
        Observable<JSONObject> ipsObs = myService.getEcBannerList(map);
        subscriberCenter.unSubscribe(EcBannerListApi.apiURI);
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject data = decryptData(jsonObject);
                            // Logs the whole decrypted payload before parsing.
                            Log.d("LYP", "轮播图：" + data.toString());
                            mEcBannerListApi.response.fromJson(data);
                            // Clearing and refilling keeps the same list object, so anything
                            // holding a reference to banners sees the new entries.
                            banners.clear();
                            banners.addAll(mEcBannerListApi.response.banners);
                            mEcBannerListApi.httpApiResponse.OnHttpResponse(mEcBannerListApi);
                        }
                    } else {
                        // Errors only toast; the list keeps its previous contents and the
                        // processor is not called.
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(e.getMessage());
                }
            }
        };
        CoreUtil.subscribe(ipsObs, subscriber);
        subscriberCenter.saveSubscription(EcBannerListApi.apiURI, subscriber);
    }
}
