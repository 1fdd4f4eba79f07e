/*
 * Starts a recharge by posting money, pay_code and openid. On error code 0 it decrypts the reply,
 * maps it with Gson into bean and notifies the caller. The request uses the same clear, subscribe
 * and save sequence, keyed by RechargeApi.apiURI.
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

import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.RechargeApi;
import brarilia.protocol.RechargeBean;

public class RechargeModel extends BaseModel {
    /**
     * Holds the typed recharge reply. It is assigned just before OnHttpResponse and is null before
     * the first success.
     */
    public RechargeBean bean;
    private RechargeApi rechargeApi;

    public RechargeModel(Context context) {
        super(context);
    }

    /**
     * All three values are sent as strings exactly as given; money is not parsed or checked here.
     */
    public void getRecharge(HttpApiResponse httpApiResponse, String money, String pay_code, String openid) {
        rechargeApi = new RechargeApi();
        rechargeApi.httpApiResponse = httpApiResponse;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("money", money);
        map.put("pay_code", pay_code);
        map.put("openid", openid);

        RechargeApi.RechargeService service = retrofit.create(RechargeApi.RechargeService.class);
        Observable<JSONObject> observable = service.getRecharge(map);
        subscriberCenter.unSubscribe(RechargeApi.apiURI);
        ProgressSubscriber<JSONObject> normalSubscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                // No JSONException catch is needed here, because neither decryptData nor Gson
                // parsing throws that checked exception.
                if (getErrorCode() == 0) {
                    if (jsonObject != null) {
                        jsonObject = decryptData(jsonObject);
                        Log.d("LYP", "充值：" + jsonObject.toString());
                        Gson gson = new Gson();
                        bean = gson.fromJson(jsonObject.toString(), RechargeBean.class);
                        rechargeApi.httpApiResponse.OnHttpResponse(rechargeApi);
                    }
                } else {
                    // A nonzero code shows the server's description and skips both the parsing and
                    // the callback.
                    showToast(getErrorDesc());
                }
            }
        };

        CoreUtil.subscribe(observable, normalSubscriber);
        subscriberCenter.saveSubscription(RechargeApi.apiURI, normalSubscriber);
    }
}
