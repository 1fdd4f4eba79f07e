/*
 * Unbinds a bank card identified by id, sending a single "id" parameter. When the error code is
 * zero and the reply is non-null, it logs the decrypted body and passes the UnbindBankCardApi
 * object to the caller's OnHttpResponse. No reply data is kept, so the caller learns only that the
 * call succeeded. Each call builds a new api object and subscriber, saved under
 * UnbindBankCardApi.apiURI after unSubscribe on that key.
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

import brarilia.protocol.UnbindBankCardApi;

/**
 * 解绑银行卡
 */

public class UnbindBankCardModel extends BaseModel {

    /**
     * Overwritten per call; the subscriber reads the callback through this field when the reply
     * arrives.
     */
    private UnbindBankCardApi unbindBankCardApi;

    public UnbindBankCardModel(Context context) {
        super(context);
    }

    /**
     * 解绑银行卡
     *
     * @param httpApiResponse
     */
    public void getUnbindBankCard(HttpApiResponse httpApiResponse, String id) {
        unbindBankCardApi = new UnbindBankCardApi();
        unbindBankCardApi.httpApiResponse = httpApiResponse;

        Map<String, Object> parameter = new HashMap<>();
        parameter.put("id", id);
        UnbindBankCardApi.UnbindBankCardService requestService = retrofit.create(UnbindBankCardApi.UnbindBankCardService.class);
        Observable<JSONObject> observableCall = requestService.getUnbindBankCard(parameter);

        subscriberCenter.unSubscribe(UnbindBankCardApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                if (getErrorCode() == 0) {
                    if (jsonObject != null) {
                        // The decrypted body is only logged, not parsed.
                        JSONObject jo = decryptData(jsonObject);
                        Log.d("LYP", "解绑银行卡："+ jo.toString());
                        unbindBankCardApi.httpApiResponse.OnHttpResponse(unbindBankCardApi);
                    }
                } else {
                    // Nonzero error code: toast with getErrorDesc(), and no callback.
                    showToast(getErrorDesc());
                }
            }
        };
        CoreUtil.subscribe(observableCall, subscriber);
        subscriberCenter.saveSubscription(UnbindBankCardApi.apiURI, subscriber);
    }
}
