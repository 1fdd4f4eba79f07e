/*
 * Confirms receipt of an order by its id and keeps the order returned by the service.
 * getOrderConfirm builds an EcOrderConfirmApi request, sends it as a query map and subscribes with
 * a ProgressSubscriber. A good reply is parsed, copied into order, and then the caller's
 * HttpApiResponse is called. An error code or a parse failure only shows a toast.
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

import brarilia.protocol.EcOrderConfirmApi;
import brarilia.protocol.ORDER;

/**
 * 确认收货
 */
public class OrderConfirmModel extends BaseModel {
    private EcOrderConfirmApi mEcOrderConfirmApi;
    /**
     * Null until the first good reply; each later good reply overwrites it.
     */
    public ORDER order;

    public OrderConfirmModel(Context context) {
        super(context);
    }

    public void getOrderConfirm(HttpApiResponse businessResponse, String orderId, Dialog dialog) {
        mEcOrderConfirmApi = new EcOrderConfirmApi();
        mEcOrderConfirmApi.request.order = orderId;
        mEcOrderConfirmApi.httpApiResponse = businessResponse;

        Map<String, Object> map = new HashMap<>();
        try {
            // A JSONException leaves the map empty, so the request goes out without the order id.
            map = Utils.transformJsonToMap(mEcOrderConfirmApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcOrderConfirmApi.EcOrderConfirmService service = retrofit.create(EcOrderConfirmApi.EcOrderConfirmService.class);
        Observable<JSONObject> observable = service.getEcOrderConfirm(map);
        subscriberCenter.unSubscribe(EcOrderConfirmApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject data = decryptData(jsonObject);
                            mEcOrderConfirmApi.response.fromJson(data);
                            // Set before the caller is told, so its callback can read order from
                            // this model.
                            order = mEcOrderConfirmApi.response.order;
                            mEcOrderConfirmApi.httpApiResponse.OnHttpResponse(mEcOrderConfirmApi);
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
        subscriberCenter.saveSubscription(EcOrderConfirmApi.apiURI, subscriber);
    }
}
