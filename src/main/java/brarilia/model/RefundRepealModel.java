/*
 * Cancels a refund by sending its id. On error code 0 it decrypts the reply, logs it and calls the
 * caller's listener; no reply data is kept on the model. Requests run through the same clear,
 * subscribe and save sequence, keyed by RefundRepealApi.apiURI.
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

import brarilia.protocol.RefundRepealApi;

public class RefundRepealModel extends BaseModel {

    private RefundRepealApi refundRepealApi;

    public RefundRepealModel(Context context) {
        super(context);
    }

    /**
     * id is sent as the only parameter.
     */
    public void getTransferRepeal(HttpApiResponse httpApiResponse,String id) {

        refundRepealApi = new RefundRepealApi();
        refundRepealApi.httpApiResponse = httpApiResponse;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", id);

        RefundRepealApi.RefundRepealService service = retrofit.create(RefundRepealApi.RefundRepealService.class);
        Observable<JSONObject> observable = service.getRefundRepeal(map);
        subscriberCenter.unSubscribe(RefundRepealApi.apiURI);
        ProgressSubscriber<JSONObject> normalSubscriber = new ProgressSubscriber<JSONObject>(mContext) {

            @Override
            public void onNext(JSONObject jsonObject) {

                if (getErrorCode() == 0) {
                    if (jsonObject != null) {
                        // Decrypted only for the log line; the listener receives refundRepealApi,
                        // whose response is not filled here.
                        jsonObject = decryptData(jsonObject);
                        Log.d("LYP", "撤销退款：" + jsonObject.toString());

                        refundRepealApi.httpApiResponse.OnHttpResponse(refundRepealApi);
                    }
                } else {
                    // On failure the server's description is shown and the listener is not called,
                    // so callers learn of success only through OnHttpResponse.
                    showToast(getErrorDesc());
                }

            }
        };


        CoreUtil.subscribe(observable, normalSubscriber);
        subscriberCenter.saveSubscription(RefundRepealApi.apiURI, normalSubscriber);
    }
}
