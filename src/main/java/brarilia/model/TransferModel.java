/*
 * Submits a transfer for a placing id and a number. When the error code is zero and the reply is
 * non-null, it decrypts and logs the reply, then passes the TransferApi object to the caller's
 * OnHttpResponse. Nothing from the reply is stored, so the callback firing is the only sign of
 * success. The subscriber is saved under TransferApi.apiURI after unSubscribe is called on that
 * key.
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

import brarilia.protocol.TransferApi;

/**
 * 转让
 */

public class TransferModel extends BaseModel {

    private TransferApi transferApi;

    public TransferModel(Context context) {
        super(context);
    }

    /**
     * 获取转让数据
     *
     * @param httpApiResponse
     */
    public void getTransferData(HttpApiResponse httpApiResponse, String user_placing_id, String number) {
        transferApi = new TransferApi();
        transferApi.httpApiResponse = httpApiResponse;

        // Both values are sent as strings under "user_placing_id" and "number", the same keys the
        // price-calculation request uses.
        Map<String, Object> parameter = new HashMap<>();
        parameter.put("user_placing_id", user_placing_id);
        parameter.put("number", number);
        TransferApi.TransferService requestService = retrofit.create(TransferApi.TransferService.class);
        Observable<JSONObject> observableCall = requestService.getTransfer(parameter);

        subscriberCenter.unSubscribe(TransferApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                if (getErrorCode() == 0) {
                    if (jsonObject != null) {
                        // Decrypted only for logging; the body is never parsed.
                        JSONObject jo = decryptData(jsonObject);
                        Log.d("LYP", "转让："+ jo.toString());
                        transferApi.httpApiResponse.OnHttpResponse(transferApi);
                    }
                } else {
                    // Failure path: the server's description is toasted and the callback is
                    // skipped.
                    showToast(getErrorDesc());
                }
            }
        };
        CoreUtil.subscribe(observableCall, subscriber);
        subscriberCenter.saveSubscription(TransferApi.apiURI, subscriber);
    }
}
