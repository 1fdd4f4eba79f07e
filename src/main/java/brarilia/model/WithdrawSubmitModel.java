/*
 * Submits a withdrawal request for an amount with a memo. withdrawSubmit sends cash and memo as
 * strings through the Retrofit service with a ProgressSubscriber. On error code 0 the decrypted
 * reply is parsed, the created record is copied into the public withdraw field, and then the
 * caller's HttpApiResponse is called. Parse failures show a fixed message instead of the exception
 * text.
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

import brarilia.protocol.EcWithdrawSubmitApi;
import brarilia.protocol.WITHDRAW;

/**
 * 申请提现
 */
public class WithdrawSubmitModel extends BaseModel {
    private EcWithdrawSubmitApi mEcWithdrawSubmitApi;
    public WITHDRAW withdraw;

    public WithdrawSubmitModel(Context context) {
        super(context);
    }

    public void withdrawSubmit(HttpApiResponse businessResponse, String cash, String memo, Dialog dialog) {
        mEcWithdrawSubmitApi = new EcWithdrawSubmitApi();
        // The amount travels as the caller's string, unchanged; no parsing or range check happens
        // here.
        mEcWithdrawSubmitApi.request.cash = cash;
        mEcWithdrawSubmitApi.request.memo = memo;
        mEcWithdrawSubmitApi.httpApiResponse = businessResponse;

        Map<String, Object> map = new HashMap<>();
        try {
            // If toJson throws, the exception is only printed and the empty map above is sent.
            map = Utils.transformJsonToMap(mEcWithdrawSubmitApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcWithdrawSubmitApi.EcWithdrawSubmitService service = retrofit.create(EcWithdrawSubmitApi.EcWithdrawSubmitService.class);
        Observable<JSONObject> observable = service.getEcWithdrawSubmit(map);
        subscriberCenter.unSubscribe(EcWithdrawSubmitApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject data = decryptData(jsonObject);
                            mEcWithdrawSubmitApi.response.fromJson(data);
                            // Set before the callback so the listener can read the new record from
                            // the model as well as from the API object.
                            withdraw = mEcWithdrawSubmitApi.response.withdraw;
                            mEcWithdrawSubmitApi.httpApiResponse.OnHttpResponse(mEcWithdrawSubmitApi);
                        }
                    } else {
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // This catch is reached only inside the error-code-0 branch, after the server
                    // reported success, so the message says the result couldn't be parsed and asks
                    // the user to check the withdrawal records later.
                    showToast("提现结果解析失败，请稍后查看提现记录");
                }
            }
        };
        CoreUtil.subscribe(observable, subscriber);
        // Saved under the key cleared before subscribing, so the next submit drops this
        // subscription first.
        subscriberCenter.saveSubscription(EcWithdrawSubmitApi.apiURI, subscriber);
    }
}
