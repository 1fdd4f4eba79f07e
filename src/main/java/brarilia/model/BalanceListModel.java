/*
 * Loads a paged balance list, filtered by a status tab, into the shared balances list, which the
 * caller can read once the supplied HttpApiResponse is called. getBalanceList restarts at page 1
 * and replaces the list. getBalanceListMore works out the next page from the list size and
 * appends. Both use the same API URI, so starting either one drops a pending subscription of the
 * other, and each success overwrites more from the response's paging data.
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

import brarilia.protocol.BALANCE;
import brarilia.protocol.EcBalanceListApi;

public class BalanceListModel extends BaseModel {
    public ArrayList<BALANCE> balances = new ArrayList<>();
    public int more;
    /**
     * Page size for both calls; the next-page formula in getBalanceListMore depends on it.
     */
    private int pageNum = 10;
    private EcBalanceListApi mEcBalanceListApi;

    public BalanceListModel(Context context) {
        super(context);
    }

    public void getBalanceList(HttpApiResponse processor, int tab) {

        mEcBalanceListApi = new EcBalanceListApi();
        // The tab value is sent as the status filter; appended pages use whatever tab
        // getBalanceListMore receives.
        mEcBalanceListApi.request.status = tab;
        mEcBalanceListApi.request.page = 1;
        mEcBalanceListApi.request.per_page = pageNum;
        mEcBalanceListApi.httpApiResponse = processor;

        Map<String, Object> map = new HashMap<>();
        try {
            map = Utils.transformJsonToMap(mEcBalanceListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcBalanceListApi.EcBalanceListService myService = retrofit.create(EcBalanceListApi.EcBalanceListService.class);
        Observable<JSONObject> ipsObs = myService.getEcBalanceList(map);
        subscriberCenter.unSubscribe(EcBalanceListApi.apiURI);
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject data = decryptData(jsonObject);
                            mEcBalanceListApi.response.fromJson(data);
                            // Clearing first makes this call a refresh: afterwards the list holds
                            // only page 1.
                            balances.clear();
                            balances.addAll(mEcBalanceListApi.response.balances);
                            more = mEcBalanceListApi.response.paged.more;
                            mEcBalanceListApi.httpApiResponse.OnHttpResponse(mEcBalanceListApi);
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
        CoreUtil.subscribe(ipsObs, subscriber);
        subscriberCenter.saveSubscription(EcBalanceListApi.apiURI, subscriber);
    }

    public void getBalanceListMore(HttpApiResponse processor, int tab) {

        mEcBalanceListApi = new EcBalanceListApi();
        mEcBalanceListApi.request.status = tab;
        // Works out the next page from the items already held, assuming full pages. With 20
        // balances and pageNum 10 it gives 20/10+1 = 3, and an empty list gives page 1.
        mEcBalanceListApi.request.page = balances.size()/pageNum+1;
        mEcBalanceListApi.request.per_page = pageNum;
        mEcBalanceListApi.httpApiResponse = processor;

        Map<String, Object> map = new HashMap<>();
        try {
            map = Utils.transformJsonToMap(mEcBalanceListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcBalanceListApi.EcBalanceListService myService = retrofit.create(EcBalanceListApi.EcBalanceListService.class);
        Observable<JSONObject> ipsObs = myService.getEcBalanceList(map);
        // Drops the subscription saved under this URI, whether from a refresh or an earlier
        // load-more, before subscribing the new one.
        subscriberCenter.unSubscribe(EcBalanceListApi.apiURI);
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject data = decryptData(jsonObject);
                            mEcBalanceListApi.response.fromJson(data);
                            // There is no clear here, so the new page is added after the existing
                            // items.
                            balances.addAll(mEcBalanceListApi.response.balances);
                            // more reflects only the most recently fetched page.
                            more = mEcBalanceListApi.response.paged.more;
                            mEcBalanceListApi.httpApiResponse.OnHttpResponse(mEcBalanceListApi);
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
        CoreUtil.subscribe(ipsObs, subscriber);
        subscriberCenter.saveSubscription(EcBalanceListApi.apiURI, subscriber);
    }
}
