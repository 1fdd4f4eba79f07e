/*
 * Cancels a transfer identified by id, sending a single "id" parameter. When the error code is
 * zero and the reply is non-null, it logs the decrypted body and passes the TransferRepealApi
 * object to the caller's OnHttpResponse. No field keeps reply data, so success is signalled only
 * by the callback firing. Each call builds a new api object and subscriber, saved under
 * TransferRepealApi.apiURI after unSubscribe on that key.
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

import brarilia.protocol.TransferRepealApi;

/**
 * 撤销转让
 */

public class TransferRepealModel extends BaseModel {

    /**
     * Overwritten per call; the anonymous subscriber reads it through this field when the reply
     * arrives.
     */
    private TransferRepealApi transferRepealApi;

    public TransferRepealModel(Context context) {
        super(context);
    }

    /**
     * 撤销转让
     *
     * @param httpApiResponse
     */
    public void getTransferRepeal(HttpApiResponse httpApiResponse, String id) {
        transferRepealApi = new TransferRepealApi();
        transferRepealApi.httpApiResponse = httpApiResponse;

        Map<String, Object> parameter = new HashMap<>();
        parameter.put("id", id);
        TransferRepealApi.TransferRepealService requestService = retrofit.create(TransferRepealApi.TransferRepealService.class);
        Observable<JSONObject> observableCall = requestService.getTransferRepeal(parameter);

        subscriberCenter.unSubscribe(TransferRepealApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                if (getErrorCode() == 0) {
                    if (jsonObject != null) {
                        // The decrypted body is only logged, not parsed.
                        JSONObject jo = decryptData(jsonObject);
                        Log.d("LYP", "撤销转让："+ jo.toString());
                        transferRepealApi.httpApiResponse.OnHttpResponse(transferRepealApi);
                    }
                } else {
                    // Nonzero error code: toast with getErrorDesc(), and no callback.
                    showToast(getErrorDesc());
                }
            }
        };
        CoreUtil.subscribe(observableCall, subscriber);
        subscriberCenter.saveSubscription(TransferRepealApi.apiURI, subscriber);
    }
}
