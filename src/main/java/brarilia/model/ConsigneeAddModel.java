/*
 * Creates a shipping address on the server and keeps the address the server returns. add posts the
 * name, mobile, region id and street address as a plain map through a ProgressSubscriber. On a
 * zero error code with a body, it decrypts the reply, builds consignee from the reply's
 * "consignee" object and then notifies the caller. A nonzero code or a JSON failure ends in a
 * toast and no callback.
 */
package brarilia.model;

import android.content.Context;

import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.CONSIGNEE;
import brarilia.protocol.EcConsigneeAddApi;

/**
 * 新增收货地址
 */
public class ConsigneeAddModel extends BaseModel {
    private EcConsigneeAddApi mEcConsigneeAddApi;
    /**
     * Replaced with a new object on each reply that has a zero error code; it stays as it was when
     * the server reports an error.
     */
    public CONSIGNEE consignee;

    public ConsigneeAddModel(Context context) {
        super(context);
    }

    /**
     * region is the id of the innermost region chosen.
     */
    public void add(HttpApiResponse businessResponse, String name, String mobile, String region, String address) {
        mEcConsigneeAddApi = new EcConsigneeAddApi();
        mEcConsigneeAddApi.httpApiResponse = businessResponse;

        Map<String, Object> map = new HashMap<>();
        map.put("name", name);
        map.put("mobile", mobile);
        map.put("region", region);
        map.put("address", address);

        EcConsigneeAddApi.EcConsigneeAddService service = retrofit.create(EcConsigneeAddApi.EcConsigneeAddService.class);
        Observable<JSONObject> observable = service.addConsignee(map);
        subscriberCenter.unSubscribe(EcConsigneeAddApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject data = decryptData(jsonObject);
                            consignee = new CONSIGNEE();
                            // optJSONObject gives null instead of throwing when the key is missing
                            // or does not hold an object.
                            consignee.fromJson(data.optJSONObject("consignee"));
                            // Runs only after consignee is filled, so the callback can read the
                            // new address from this model.
                            mEcConsigneeAddApi.httpApiResponse.OnHttpResponse(mEcConsigneeAddApi);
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
        subscriberCenter.saveSubscription(EcConsigneeAddApi.apiURI, subscriber);
    }
}
