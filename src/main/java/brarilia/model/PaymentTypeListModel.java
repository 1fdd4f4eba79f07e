/*
 * Fetches the available payment types and keeps them in payment_types. list sends the default
 * EcPaymentTypesListApi request, since no request field is set. It subscribes with a
 * ProgressSubscriber, and a good reply replaces the whole list before the caller's HttpApiResponse
 * is called. There is no paging: each call asks for the full list.
 */
package brarilia.model;

import android.app.Dialog;
import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.EcPaymentTypesListApi;
import brarilia.protocol.PAYMENT_TYPE;

/**
 * 支付方式列表
 */
public class PaymentTypeListModel extends BaseModel {
    private EcPaymentTypesListApi mEcPaymentTypesListApi;
    /**
     * Replaced on each good reply; it is left unchanged when the error code is not 0 or parsing
     * fails.
     */
    public ArrayList<PAYMENT_TYPE> payment_types = new ArrayList<>();

    public PaymentTypeListModel(Context context) {
        super(context);
    }

    public void list(HttpApiResponse businessResponse, Dialog dialog) {
        mEcPaymentTypesListApi = new EcPaymentTypesListApi();
        // Only the callback is set. The request is sent with whatever its defaults serialize to.
        mEcPaymentTypesListApi.httpApiResponse = businessResponse;

        Map<String, Object> map = new HashMap<>();
        try {
            // If toJson throws, the stack trace is printed and an empty map is sent.
            map = Utils.transformJsonToMap(mEcPaymentTypesListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcPaymentTypesListApi.EcPaymentTypesListService service = retrofit.create(EcPaymentTypesListApi.EcPaymentTypesListService.class);
        Observable<JSONObject> observable = service.getEcPaymentTypesList(map);
        // Called with the same apiURI key that saveSubscription uses below.
        subscriberCenter.unSubscribe(EcPaymentTypesListApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject data = decryptData(jsonObject);
                            mEcPaymentTypesListApi.response.fromJson(data);
                            // Cleared after fromJson succeeds, so a parse error keeps the previous
                            // types.
                            payment_types.clear();
                            payment_types.addAll(mEcPaymentTypesListApi.response.payment_types);
                            mEcPaymentTypesListApi.httpApiResponse.OnHttpResponse(mEcPaymentTypesListApi);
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
        subscriberCenter.saveSubscription(EcPaymentTypesListApi.apiURI, subscriber);
    }
}
