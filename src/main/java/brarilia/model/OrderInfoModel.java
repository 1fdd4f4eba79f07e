/*
 * Fetches one order's details by id and keeps the result in order. getOrderDetail fills an
 * EcOrderGetApi request, sends it as a query map and subscribes with a ProgressSubscriber built
 * from mContext. On error code 0 and a non-null body, the reply is parsed, order is copied, and
 * the caller's HttpApiResponse gets the api object. Otherwise a toast is shown.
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

import brarilia.protocol.EcOrderGetApi;
import brarilia.protocol.ORDER;

/**
 * 订单详情
 */
public class OrderInfoModel extends BaseModel {
    private EcOrderGetApi mEcOrderGetApi;
    /**
     * Holds the order from the latest good reply and stays as it was when a call fails.
     */
    public ORDER order;

    public OrderInfoModel(Context context) {
        super(context);
    }

    public void getOrderDetail(HttpApiResponse businessResponse, String orderId, Dialog dialog) {
        mEcOrderGetApi = new EcOrderGetApi();
        mEcOrderGetApi.request.order = orderId;
        mEcOrderGetApi.httpApiResponse = businessResponse;

        Map<String, Object> map = new HashMap<>();
        try {
            // If toJson throws, the trace is printed and the empty map is sent.
            map = Utils.transformJsonToMap(mEcOrderGetApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcOrderGetApi.EcOrderGetService service = retrofit.create(EcOrderGetApi.EcOrderGetService.class);
        Observable<JSONObject> observable = service.getEcOrderGet(map);
        // Called with the same apiURI key that the new subscriber is saved under below.
        subscriberCenter.unSubscribe(EcOrderGetApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject data = decryptData(jsonObject);
                            mEcOrderGetApi.response.fromJson(data);
                            // Copied before the caller is called, so the callback sees the new
                            // order here.
                            order = mEcOrderGetApi.response.order;
                            mEcOrderGetApi.httpApiResponse.OnHttpResponse(mEcOrderGetApi);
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
        subscriberCenter.saveSubscription(EcOrderGetApi.apiURI, subscriber);
    }
}
