/*
 * Sends an order cancellation, with the order id and a reason, to the cancel service. cancelOrder
 * fills an EcOrderCancelApi request, turns it into a query map and subscribes through one of two
 * subscriber classes. The choice rests only on whether a dialog was given. Both subscribers parse
 * a good reply into the api object's response and pass that object to the caller's
 * HttpApiResponse. Errors become toasts.
 */
package brarilia.model;

import android.app.Dialog;
import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;
import network.retrofit.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.EcOrderCancelApi;

/**
 * 取消订单
 */
public class OrderCancelModel extends BaseModel {
    /**
     * Replaced on each call. The subscriber reads this field when the reply comes, not a copy.
     */
    private EcOrderCancelApi mEcOrderCancelApi;

    public OrderCancelModel(Context context) {
        super(context);
    }

    /**
     * The reason is sent as given. The dialog is only tested for null and is not handed to either
     * subscriber.
     */
    public void cancelOrder(HttpApiResponse businessResponse, String orderId, String reason, Dialog dialog) {
        mEcOrderCancelApi = new EcOrderCancelApi();
        mEcOrderCancelApi.request.order = orderId;
        mEcOrderCancelApi.request.reason = reason;
        mEcOrderCancelApi.httpApiResponse = businessResponse;

        Map<String, Object> map = new HashMap<>();
        try {
            // If toJson throws, the empty map is sent and the server sees neither order nor
            // reason.
            map = Utils.transformJsonToMap(mEcOrderCancelApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcOrderCancelApi.EcOrderCancelService service = retrofit.create(EcOrderCancelApi.EcOrderCancelService.class);
        Observable<JSONObject> observable = service.getEcOrderCancel(map);
        // Called with the key that saveSubscription uses below in either branch.
        subscriberCenter.unSubscribe(EcOrderCancelApi.apiURI);
        // A null dialog loads quietly, as OrderPriceModel does.
        if (dialog != null) {
            // ProgressSubscriber is built from mContext alone, so the dialog passed in is not what
            // it shows.
            ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
                @Override
                public void onNext(JSONObject jsonObject) {
                    try {
                        if (getErrorCode() == 0) {
                            if (jsonObject != null) {
                                JSONObject data = decryptData(jsonObject);
                                mEcOrderCancelApi.response.fromJson(data);
                                // The response is parsed but nothing from it is kept in this
                                // model, so the caller reads it from the api object.
                                mEcOrderCancelApi.httpApiResponse.OnHttpResponse(mEcOrderCancelApi);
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
            subscriberCenter.saveSubscription(EcOrderCancelApi.apiURI, subscriber);
        } else {
            // Same onNext as the branch above; only the subscriber class differs.
            NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
                @Override
                public void onNext(JSONObject jsonObject) {
                    try {
                        if (getErrorCode() == 0) {
                            if (jsonObject != null) {
                                JSONObject data = decryptData(jsonObject);
                                mEcOrderCancelApi.response.fromJson(data);
                                mEcOrderCancelApi.httpApiResponse.OnHttpResponse(mEcOrderCancelApi);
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
            subscriberCenter.saveSubscription(EcOrderCancelApi.apiURI, subscriber);
        }
    }
}
