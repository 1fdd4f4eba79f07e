/*
 * Requests a computed price for a placing id and a number, decrypts the reply, parses its "data"
 * field into a TransferAffirmOrderBean held in the public data field, then notifies the caller.
 * Each call builds a new api object, parameter map and subscriber. The subscriber is saved under
 * TransferAffirmOrderApi.apiURI after unSubscribe is called on that same key. Read data inside
 * OnHttpResponse, because it is assigned just before that callback runs.
 */
package brarilia.model;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.TransferAffirmOrderApi;
import brarilia.protocol.TransferAffirmOrderBean;

public class TransferAffirmOrderModel extends BaseModel {

    /**
     * Replaced on every call, and the subscriber reads the callback through this field, so it uses
     * whichever api the latest call stored.
     */
    private TransferAffirmOrderApi api;

    /**
     * Left unchanged when the request fails, the reply is null or "data" is absent, so it may
     * still hold an earlier result.
     */
    public TransferAffirmOrderBean data;

    public TransferAffirmOrderModel(Context context) {
        super(context);
    }

    /**
     * 获取计算价格
     */
    public void getTransferAffirmOrderData(HttpApiResponse httpApiResponse, String user_placing_id, String number) {
        api = new TransferAffirmOrderApi();
        api.httpApiResponse = httpApiResponse;

        Map<String, Object> parameter = new HashMap<>();
        parameter.put("user_placing_id", user_placing_id);
        parameter.put("number", number);
        TransferAffirmOrderApi.TransferAffirmOrderService requestService = retrofit.create(TransferAffirmOrderApi.TransferAffirmOrderService.class);
        Observable<JSONObject> observableCall = requestService.getTransferAffirmOrder(parameter);

        subscriberCenter.unSubscribe(TransferAffirmOrderApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                // A nonzero error code shows getErrorDesc() as a toast, and the caller is never
                // notified.
                if (getErrorCode() == 0) {
                    if (jsonObject != null) {
                        try {
                            JSONObject jo = decryptData(jsonObject);
                            Log.d("LYP", "计算价格：" + jo.toString());

                            // JSONObject.get throws JSONException when "data" is missing; the
                            // catch below then toasts the message instead of calling back.
                            String dataString = jo.get("data").toString();
                            Gson gson = new Gson();
                            data = gson.fromJson(dataString, TransferAffirmOrderBean.class);
                            api.httpApiResponse.OnHttpResponse(api);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showToast(e.getMessage());
                        }
                    }
                } else {
                    showToast(getErrorDesc());
                }
            }
        };
        CoreUtil.subscribe(observableCall, subscriber);
        subscriberCenter.saveSubscription(TransferAffirmOrderApi.apiURI, subscriber);
    }
}
