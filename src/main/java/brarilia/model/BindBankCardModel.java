/*
 * Sends a card number, phone and code to the bind-bank-card endpoint through a Retrofit service
 * and reports back through an HttpApiResponse. getBindBankCard builds the parameter map and clears
 * the subscriberCenter entry under BindBankCardApi.apiURI. It then subscribes a ProgressSubscriber
 * and saves it under that same key. On a zero error code the reply goes through decryptData and is
 * logged, and the listener receives the BindBankCardApi object; otherwise the error description is
 * shown as a toast.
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

import brarilia.protocol.BindBankCardApi;

public class BindBankCardModel extends BaseModel {

    /**
     * Replaced on every call, and the subscriber reads this field only when the reply arrives, so
     * the callback uses the object the latest call created.
     */
    private BindBankCardApi bindBankCardApi;

    public BindBankCardModel(Context context) {
        super(context);
    }

    public void getBindBankCard(final HttpApiResponse bindBankCardResponse, String account,
                                String phone, String code) {

        //初始化
        bindBankCardApi = new BindBankCardApi();

        bindBankCardApi.httpApiResponse = bindBankCardResponse;

        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("card_number", account);
        paramsMap.put("phone", phone);
        paramsMap.put("code", code);

        BindBankCardApi.BindBankCardService bindBankCardService = retrofit.create
                (BindBankCardApi.BindBankCardService.class);

        Observable<JSONObject> bindBankCardObservable = bindBankCardService.getBindBankCard
                (paramsMap);

        // Runs before the new subscriber is built, so that at the end this key holds the
        // subscriber created below.
        subscriberCenter.unSubscribe(BindBankCardApi.apiURI);

        ProgressSubscriber<JSONObject> bindBankCardSubscriber = new ProgressSubscriber<JSONObject>
                (mContext) {
            @Override

            public void onNext(JSONObject jsonObject) {

                JSONObject resultStream = null;

                // A zero code with a null body matches neither branch, so the listener is not
                // called and no toast is shown.
                if (getErrorCode() == 0) {
                    if (jsonObject != null) {
                        resultStream = decryptData(jsonObject);

                        Log.d("LYP", "绑定银行卡：" + resultStream.toString());

                        bindBankCardApi.httpApiResponse.OnHttpResponse
                                (bindBankCardApi);
                    }
                }else {
                    showToast(getErrorDesc());
                }
            }
        };

        CoreUtil.subscribe(bindBankCardObservable, bindBankCardSubscriber);
        subscriberCenter.saveSubscription(BindBankCardApi.apiURI, bindBankCardSubscriber);
    }
}
