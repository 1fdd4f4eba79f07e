/*
 * Submits a refund for a placing record by sending user_placing_id and number. On error code 0 it
 * decrypts and logs the reply, then calls the caller's listener; nothing from the reply is stored
 * on the model. The request uses the clear, subscribe and save sequence, keyed by
 * ReturnedApi.apiURI.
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

import brarilia.protocol.ReturnedApi;

public class ReturnedModel extends BaseModel {

    private ReturnedApi returnedApi;

    public ReturnedModel(Context context) {
        super(context);
    }

    /**
     * Both values are sent as strings without local checks, so rejection comes only through the
     * reply's error code.
     */
    public void getReturned(HttpApiResponse httpApiResponse,String user_placing_id,String number) {

        returnedApi = new ReturnedApi();
        returnedApi.httpApiResponse = httpApiResponse;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_placing_id", user_placing_id);
        map.put("number", number);

        ReturnedApi.ReturnedService service = retrofit.create(ReturnedApi.ReturnedService.class);
        Observable<JSONObject> observable = service.getReturned(map);
        subscriberCenter.unSubscribe(ReturnedApi.apiURI);
        ProgressSubscriber<JSONObject> normalSubscriber = new ProgressSubscriber<JSONObject>(mContext) {

            @Override
            public void onNext(JSONObject jsonObject) {

                if (getErrorCode() == 0) {
                    if (jsonObject != null) {
                        // Decryption here feeds only the log; the listener gets returnedApi
                        // without a parsed response.
                        jsonObject = decryptData(jsonObject);
                        Log.d("LYP", "退款：" + jsonObject.toString());


                        returnedApi.httpApiResponse.OnHttpResponse(returnedApi);
                    }
                } else {
                    // A nonzero code shows the server's description and skips the listener.
                    showToast(getErrorDesc());
                }

            }
        };


        CoreUtil.subscribe(observable, normalSubscriber);
        subscriberCenter.saveSubscription(ReturnedApi.apiURI, normalSubscriber);
    }
}
