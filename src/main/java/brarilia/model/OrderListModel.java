/*
 * Loads the order list for a given status in pages of pagerNum entries and keeps the accumulated
 * result in the public orders list. getOrders always requests page 1 and replaces the list.
 * getMoreOrders derives the next page number from how many orders are already held and appends to
 * the list. Both methods build an EcOrderListApi request, flatten it into a query map and call the
 * order-list service through a normal subscriber. On error code 0 they decrypt and parse the reply
 * and then notify the caller's HttpApiResponse. Other codes and JSON failures only show a toast
 * and leave orders untouched.
 */
package brarilia.model;

import android.content.Context;
import android.util.Log;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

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

import brarilia.protocol.EcOrderListApi;
import brarilia.protocol.ORDER;

public class OrderListModel extends BaseModel {
    private EcOrderListApi mEcOrderListApi;

    /**
     * Shared by both loaders: getOrders replaces its contents and getMoreOrders grows it.
     * getMoreOrders therefore depends on it holding exactly the pages fetched so far.
     */
    public ArrayList<ORDER> orders = new ArrayList<>();

    /**
     * Page size sent as per_page, and also the divisor used when computing the next page number.
     */
    private int pagerNum = 10;

    public OrderListModel(Context context) {
        super(context);
    }

    /**
     * 获取订单列表
     */
    public void getOrders(HttpApiResponse businessResponse, int status) {

        mEcOrderListApi = new EcOrderListApi();
        mEcOrderListApi.request.status = status;
        mEcOrderListApi.httpApiResponse = businessResponse;
        mEcOrderListApi.request.page = 1;
        mEcOrderListApi.request.per_page = pagerNum;
        Map<String, Object> map = new HashMap<>();
        try {
            // If serialization throws, the empty map created above is kept and the request still
            // goes out without parameters.
            map = Utils.transformJsonToMap(mEcOrderListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcOrderListApi.EcOrderListService orderListService = retrofit.create(EcOrderListApi.EcOrderListService.class);
        Observable<JSONObject> observable = orderListService.getEcOrderList(map);

        // Releases any subscription registered under the order-list key. Both loaders use this
        // same key, so a refresh and a load-more share one slot.
        subscriberCenter.unSubscribe(EcOrderListApi.apiURI);

        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    switch (getErrorCode()) {
                        case 0:
                            if (jsonObject != null) {
                                jsonObject = decryptData(jsonObject);
                                Log.d("LYP", "订单：" + JSONObjectInstrumentation.toString(jsonObject));
                                mEcOrderListApi.response.fromJson(jsonObject);
                                // Clearing before addAll makes a refresh replace earlier pages
                                // rather than duplicate them.
                                orders.clear();
                                orders.addAll(mEcOrderListApi.response.orders);
                                mEcOrderListApi.httpApiResponse.OnHttpResponse(mEcOrderListApi);
                            }
                            break;

                        default:
                            showToast(getErrorDesc());
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(e.getMessage());
                }
            }
        };

        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(EcOrderListApi.apiURI, subscriber);
    }

    /**
     * 获取更多订单
     */
    public void getMoreOrders(HttpApiResponse businessResponse, int status) {
        mEcOrderListApi = new EcOrderListApi();
        mEcOrderListApi.request.status = status;
        // Integer division of the held count by the page size gives the next page. For example, 20
        // orders at 10 per page gives 20/10+1 = page 3. 25 orders also gives page 3, since 25/10
        // is 2.
        mEcOrderListApi.request.page = orders.size() / pagerNum + 1;
        mEcOrderListApi.request.per_page = pagerNum;
        mEcOrderListApi.httpApiResponse = businessResponse;
        Map<String, Object> map = new HashMap<>();
        try {
            map = Utils.transformJsonToMap(mEcOrderListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcOrderListApi.EcOrderListService orderListService = retrofit.create(EcOrderListApi.EcOrderListService.class);
        Observable<JSONObject> observable = orderListService.getEcOrderList(map);

        subscriberCenter.unSubscribe(EcOrderListApi.apiURI);

        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    switch (getErrorCode()) {
                        case 0:
                            if (jsonObject != null) {
                                jsonObject = decryptData(jsonObject);
                                Log.d("LYP", "更多订单：" + JSONObjectInstrumentation.toString(jsonObject));
                                mEcOrderListApi.response.fromJson(jsonObject);
                                // Appends without clearing, so the new page follows the ones
                                // already held.
                                orders.addAll(mEcOrderListApi.response.orders);

                                mEcOrderListApi.httpApiResponse.OnHttpResponse(mEcOrderListApi);
                            }
                            break;

                        default:
                            showToast(getErrorDesc());
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(e.getMessage());
                }
            }
        };

        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(EcOrderListApi.apiURI, subscriber);
    }
}
