/*
 * Cancels a withdrawal by its numeric id. withdrawCancel puts the id into the request, sends it as
 * a flattened map and subscribes a ProgressSubscriber. On error code 0 the decrypted reply is
 * parsed into the API object, which goes to the caller's HttpApiResponse; any other code shows the
 * server's error description as a toast. The model stores nothing from the reply beyond the API
 * object itself.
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

import brarilia.protocol.EcWithdrawCancelApi;

/**
 * 取消提现
 */
public class WithdrawCancelModel extends BaseModel {
    private EcWithdrawCancelApi mEcWithdrawCancelApi;

    public WithdrawCancelModel(Context context) {
        super(context);
    }

    public void withdrawCancel(HttpApiResponse businessResponse, int id, Dialog dialog) {
        mEcWithdrawCancelApi = new EcWithdrawCancelApi();
        mEcWithdrawCancelApi.request.id = id;
        mEcWithdrawCancelApi.httpApiResponse = businessResponse;

        Map<String, Object> map = new HashMap<>();
        try {
            // If toJson throws, the exception is only printed and the empty map above is sent.
            map = Utils.transformJsonToMap(mEcWithdrawCancelApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcWithdrawCancelApi.EcWithdrawCancelService service = retrofit.create(EcWithdrawCancelApi.EcWithdrawCancelService.class);
        Observable<JSONObject> observable = service.getEcWithdrawCancel(map);
        // Clears any subscription saved under this apiURI; the new one is saved under the same key
        // after subscribing.
        subscriberCenter.unSubscribe(EcWithdrawCancelApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    // Error code 0 is the only path to the callback; otherwise the user sees only
                    // a toast and the caller is not notified.
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject data = decryptData(jsonObject);
                            mEcWithdrawCancelApi.response.fromJson(data);
                            mEcWithdrawCancelApi.httpApiResponse.OnHttpResponse(mEcWithdrawCancelApi);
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
        // Kept under the key so the next withdrawCancel call can drop it first.
        subscriberCenter.saveSubscription(EcWithdrawCancelApi.apiURI, subscriber);
    }
}
