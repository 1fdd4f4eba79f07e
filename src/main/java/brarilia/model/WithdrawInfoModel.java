/*
 * Loads one withdrawal's details by id and keeps the parsed record in the public withdraw field.
 * getWithdrawInfo sends the id through the Retrofit service with a ProgressSubscriber. On error
 * code 0 the decrypted reply is parsed, withdraw is copied from the response and only then is the
 * caller's HttpApiResponse called, so the callback can read either the model field or the API
 * object.
 */
package brarilia.model;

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

import brarilia.protocol.EcWithdrawInfoApi;
import brarilia.protocol.WITHDRAW;

/**
 * 提现详情
 */
public class WithdrawInfoModel extends BaseModel {
    private EcWithdrawInfoApi mEcWithdrawInfoApi;
    /**
     * Null until the first successful reply; a non-zero error code or a parse failure leaves the
     * previous record in place.
     */
    public WITHDRAW withdraw;

    public WithdrawInfoModel(Context context) {
        super(context);
    }

    public void getWithdrawInfo(HttpApiResponse businessResponse, int id) {
        mEcWithdrawInfoApi = new EcWithdrawInfoApi();
        mEcWithdrawInfoApi.request.id = id;
        mEcWithdrawInfoApi.httpApiResponse = businessResponse;

        Map<String, Object> map = new HashMap<>();
        try {
            // If toJson throws, the exception is only printed and the request goes out with the
            // empty map.
            map = Utils.transformJsonToMap(mEcWithdrawInfoApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcWithdrawInfoApi.EcWithdrawInfoService service = retrofit.create(EcWithdrawInfoApi.EcWithdrawInfoService.class);
        Observable<JSONObject> observable = service.getEcWithdrawInfo(map);
        subscriberCenter.unSubscribe(EcWithdrawInfoApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject data = decryptData(jsonObject);
                            mEcWithdrawInfoApi.response.fromJson(data);
                            // Copied after fromJson and before the callback, so the listener
                            // already sees the new record.
                            withdraw = mEcWithdrawInfoApi.response.withdraw;
                            mEcWithdrawInfoApi.httpApiResponse.OnHttpResponse(mEcWithdrawInfoApi);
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
        // Saved under the key cleared above, so a repeated getWithdrawInfo call drops this
        // subscription.
        subscriberCenter.saveSubscription(EcWithdrawInfoApi.apiURI, subscriber);
    }
}
