/*
 * Overwrites an existing shipping address on the server and keeps the version the server returns.
 * update sends the address id under the "consignee" key, along with the name, mobile, region id
 * and street address. On a zero error code with a body, it decrypts the reply, rebuilds consignee
 * from the reply's "consignee" object and calls the caller's HttpApiResponse. A nonzero code or a
 * JSON failure ends in a toast without a callback.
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
import brarilia.protocol.EcConsigneeUpdateApi;

/**
 * 修改收货地址
 */
public class ConsigneeUpdateModel extends BaseModel {
    private EcConsigneeUpdateApi mEcConsigneeUpdateApi;
    /**
     * Set to a new object on each reply that has a zero error code; it stays as it was when the
     * server reports an error.
     */
    public CONSIGNEE consignee;

    public ConsigneeUpdateModel(Context context) {
        super(context);
    }

    /**
     * Rewrites the address id; region is the id of the innermost region chosen.
     */
    public void update(HttpApiResponse businessResponse, String id, String name, String mobile, String region, String address) {
        mEcConsigneeUpdateApi = new EcConsigneeUpdateApi();
        mEcConsigneeUpdateApi.httpApiResponse = businessResponse;

        Map<String, Object> map = new HashMap<>();
        // The id travels under "consignee", the same key ConsigneeDeleteModel uses to send an
        // address id.
        map.put("consignee", id);
        map.put("name", name);
        map.put("mobile", mobile);
        map.put("region", region);
        map.put("address", address);

        EcConsigneeUpdateApi.EcConsigneeUpdateService service = retrofit.create(EcConsigneeUpdateApi.EcConsigneeUpdateService.class);
        Observable<JSONObject> observable = service.updateConsignee(map);
        subscriberCenter.unSubscribe(EcConsigneeUpdateApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject data = decryptData(jsonObject);
                            consignee = new CONSIGNEE();
                            // optJSONObject yields null instead of throwing when the reply has no
                            // "consignee" object.
                            consignee.fromJson(data.optJSONObject("consignee"));
                            mEcConsigneeUpdateApi.httpApiResponse.OnHttpResponse(mEcConsigneeUpdateApi);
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
        subscriberCenter.saveSubscription(EcConsigneeUpdateApi.apiURI, subscriber);
    }
}
