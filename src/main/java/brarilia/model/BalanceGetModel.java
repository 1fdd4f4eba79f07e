/*
 * Requests the user's balance, stores the returned amount in the public field, then notifies the
 * supplied HttpApiResponse. As in the other models, the previous request under the same API URI is
 * cancelled before the new one is subscribed and saved.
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

import brarilia.protocol.EcBalanceGetApi;

public class BalanceGetModel extends BaseModel {
    private EcBalanceGetApi mEcBalanceGetApi;
    /**
     * Stays null until a successful response arrives; a failed call leaves the last value in
     * place.
     */
    public String amount = null;

    public BalanceGetModel(Context context) {
        super(context);
    }

    public void getBalance(HttpApiResponse processor, Dialog dialog) {
        mEcBalanceGetApi = new EcBalanceGetApi();
        mEcBalanceGetApi.httpApiResponse = processor;

        Map<String, Object> map = new HashMap<>();
        try {
            map = Utils.transformJsonToMap(mEcBalanceGetApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcBalanceGetApi.EcBalanceGetService myService = retrofit.create(EcBalanceGetApi.EcBalanceGetService.class);
        Observable<JSONObject> ipsObs = myService.getEcBalanceGet(map);
        subscriberCenter.unSubscribe(EcBalanceGetApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    // A non-zero error code only toasts the description, leaving amount and the
                    // processor untouched.
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject data = decryptData(jsonObject);
                            mEcBalanceGetApi.response.fromJson(data);
                            // amount is set before the callback, so the processor can read it from
                            // this model.
                            amount = mEcBalanceGetApi.response.amount;
                            mEcBalanceGetApi.httpApiResponse.OnHttpResponse(mEcBalanceGetApi);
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
        subscriberCenter.saveSubscription(EcBalanceGetApi.apiURI, subscriber);
    }

}
