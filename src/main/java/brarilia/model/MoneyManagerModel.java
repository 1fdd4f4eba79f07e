/*
 * Fetches asset-management data from the MoneyManagerApi endpoint and sends an empty parameter
 * map. The reply is decrypted, and its "data" object is deserialized with Gson into a
 * MoneyManagerBean kept in the public data field. The caller's HttpApiResponse is then notified
 * with the api object. A non-zero error code or a JSON parsing failure is reported through a toast
 * instead, and data keeps its previous value.
 */
package brarilia.model;

import android.content.Context;
import android.util.Log;

import com.blueware.agent.android.instrumentation.GsonInstrumentation;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.google.gson.Gson;

import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.MoneyManagerApi;
import brarilia.protocol.MoneyManagerBean;

public class MoneyManagerModel extends BaseModel {
    private MoneyManagerApi moneyManagerApi;

    /**
     * Set only after a successful reply. It stays null until the first one and is not cleared when
     * a later request fails.
     */
    public MoneyManagerBean data;

    public MoneyManagerModel(Context context) {
        super(context);
    }

    public void getMoneyManagerData(HttpApiResponse httpApiResponse) {
        // A fresh api object on each call carries the caller's callback. The subscriber below
        // reads the callback back through this field when the reply arrives.
        moneyManagerApi = new MoneyManagerApi();
        moneyManagerApi.httpApiResponse = httpApiResponse;
        // Left empty, so the request carries no parameters.
        Map<String, Object> map = new HashMap<>();

        MoneyManagerApi.MoneyManagerService moneyManagerService = retrofit.create(MoneyManagerApi.MoneyManagerService.class);
        Observable<JSONObject> observable = moneyManagerService.getMoneyManager(map);

        subscriberCenter.unSubscribe(MoneyManagerApi.apiURI);

        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                switch (getErrorCode()) {
                    case 0:
                        try {
                            if (jsonObject != null) {
                                jsonObject = decryptData(jsonObject);
                                Log.d("LYP", "资产管理：" + JSONObjectInstrumentation.toString(jsonObject));
                                // getJSONObject throws JSONException when the decrypted reply has
                                // no "data" object. That exception lands in the catch below, shows
                                // its message as a toast and leaves data unchanged.
                                data = GsonInstrumentation.fromJson(new Gson(), JSONObjectInstrumentation.toString(jsonObject.getJSONObject("data")), MoneyManagerBean.class);
                                moneyManagerApi.httpApiResponse.OnHttpResponse(moneyManagerApi);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showToast(e.getMessage());
                        }
                        break;
                    default:
                        showToast(getErrorDesc());
                        break;
                }
            }

        };

        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(MoneyManagerApi.apiURI, subscriber);
    }
}
