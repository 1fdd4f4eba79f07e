/*
 * Keeps the user's cash gifts of one status as a list that grows page by page. getCashgifts asks
 * for page 1, and getCashgiftsMore works out the next page from how many gifts are already held.
 * Both go through load, which turns the request object into query parameters and calls the list
 * service. On success, load decrypts and parses the reply, fills cashgifts, updates more and then
 * notifies the caller. Errors from the server or from parsing end in a toast and no callback.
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

import brarilia.protocol.CASHGIFT;
import brarilia.protocol.EcCashgiftListApi;

/**
 * 我的红包: the user's cash gifts of one status (ENUM_CASHGIFT_STATUS), loaded page by page.
 */
public class CashgiftListModel extends BaseModel {
    private EcCashgiftListApi mEcCashgiftListApi;
    /**
     * Changed only inside onNext, so callers read it from their OnHttpResponse callback; a page-1
     * reply empties it first.
     */
    public ArrayList<CASHGIFT> cashgifts = new ArrayList<>();
    /**
     * Copied from the reply's paged block on each successful load.
     */
    public int more;
    /**
     * Page size: it is sent as per_page and is also the divisor for the next page number.
     */
    private int pageNum = 10;

    public CashgiftListModel(Context context) {
        super(context);
    }

    public void getCashgifts(HttpApiResponse businessResponse, int status) {
        load(businessResponse, status, 1);
    }

    public void getCashgiftsMore(HttpApiResponse businessResponse, int status) {
        // Integer division of the gifts held by the page size: 10 gifts ask for page 2, and 25 ask
        // for page 3.
        load(businessResponse, status, cashgifts.size() / pageNum + 1);
    }

    /**
     * Page 1 replaces the list, a later page is appended to it.
     */
    private void load(HttpApiResponse businessResponse, int status, final int page) {
        mEcCashgiftListApi = new EcCashgiftListApi();
        mEcCashgiftListApi.request.status = status;
        mEcCashgiftListApi.request.page = page;
        mEcCashgiftListApi.request.per_page = pageNum;
        mEcCashgiftListApi.httpApiResponse = businessResponse;

        Map<String, Object> map = new HashMap<>();
        try {
            // If toJson throws, the map stays empty and the request goes out without the status or
            // paging fields.
            map = Utils.transformJsonToMap(mEcCashgiftListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcCashgiftListApi.EcCashgiftListService service = retrofit.create(EcCashgiftListApi.EcCashgiftListService.class);
        Observable<JSONObject> observable = service.getEcCashgiftList(map);
        subscriberCenter.unSubscribe(EcCashgiftListApi.apiURI);
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject data = decryptData(jsonObject);
                            mEcCashgiftListApi.response.fromJson(data);
                            // page is final so the anonymous subscriber can read the page number
                            // this call asked for.
                            if (page == 1) {
                                cashgifts.clear();
                            }
                            cashgifts.addAll(mEcCashgiftListApi.response.cashgifts);
                            more = mEcCashgiftListApi.response.paged.more;
                            mEcCashgiftListApi.httpApiResponse.OnHttpResponse(mEcCashgiftListApi);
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
        subscriberCenter.saveSubscription(EcCashgiftListApi.apiURI, subscriber);
    }
}
