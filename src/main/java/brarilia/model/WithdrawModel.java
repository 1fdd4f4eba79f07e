/*
 * Submits a withdrawal: card id, amount and payment password are put directly into a parameter map
 * and posted through the Retrofit withdraw service. On error code 0 with a body the reply is
 * decrypted and logged, then the caller's HttpApiResponse is called with the api object; the reply
 * is not parsed into any field, so the callback only signals success. A nonzero code shows the
 * server's error description as a toast.
 */
package brarilia.model;

import android.content.Context;
import android.util.Log;

import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.ProgressSubscriber;

import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.WithdrawApi;

/**
 * 提现
 */

public class WithdrawModel extends BaseModel {
    /**
     * Replaced on each getWithdraw call and used by onNext to reach the current callback.
     */
    private WithdrawApi withdrawApi;

    public WithdrawModel(Context context) {
        super(context);

    }


    /**
     *
     * @param httpApiResponse httpCallBack
     * @param card_id         银行卡id
     * @param money           提现金额
     * @param pay_password    支付密码
     */
    public void getWithdraw(HttpApiResponse httpApiResponse, String card_id, String money, String pay_password) {
        withdrawApi = new WithdrawApi();
        withdrawApi.httpApiResponse = httpApiResponse;
        // Unlike the other models, the map is filled by hand instead of from a request's toJson,
        // so these three keys are the whole request.
        Map<String, Object> map = new HashMap<>();
        map.put("card_id", card_id);
        map.put("money", money);
        map.put("pay_password", pay_password);

        WithdrawApi.WithdrawService withdrawService = retrofit.create(WithdrawApi.WithdrawService.class);
        Observable<JSONObject> observable = withdrawService.getWithdraw(map);
        // Any previous withdraw subscriber under this URI is passed to unSubscribe before the new
        // one is saved.
        subscriberCenter.unSubscribe(WithdrawApi.apiURI);
        ProgressSubscriber<JSONObject> progressSubscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                if (getErrorCode() == 0) {
                    if (jsonObject != null) {
                        // The decrypted object is only logged; nothing reads it after the
                        // callback.
                        jsonObject = decryptData(jsonObject);
                        Log.d("LYP", "提现：" + jsonObject);
                        // Only reached for error code 0 with a non-null body.
                        withdrawApi.httpApiResponse.OnHttpResponse(withdrawApi);
                    }
                } else {
                    showToast(getErrorDesc());
                }
            }
        };
        CoreUtil.subscribe(observable, progressSubscriber);
        // Saved under apiURI so the next withdrawal can pass it to unSubscribe.
        subscriberCenter.saveSubscription(WithdrawApi.apiURI, progressSubscriber);
    }
}
