/*
 * Asks the server to delete one shipping address by its id and tells the caller when that
 * succeeded. delete posts the id under the "consignee" key through a ProgressSubscriber. A zero
 * error code with a body triggers the caller's HttpApiResponse; a nonzero code shows the server's
 * description as a toast. The reply body itself is not read.
 */
package brarilia.model;

import android.content.Context;

import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.ProgressSubscriber;

import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.EcConsigneeDeleteApi;

/**
 * 删除收货地址
 */
public class ConsigneeDeleteModel extends BaseModel {
    private EcConsigneeDeleteApi mEcConsigneeDeleteApi;

    public ConsigneeDeleteModel(Context context) {
        super(context);
    }

    /**
     * Removes one address (CONSIGNEE.id).
     */
    public void delete(HttpApiResponse businessResponse, String consignee) {
        mEcConsigneeDeleteApi = new EcConsigneeDeleteApi();
        mEcConsigneeDeleteApi.httpApiResponse = businessResponse;

        Map<String, Object> map = new HashMap<>();
        map.put("consignee", consignee);

        EcConsigneeDeleteApi.EcConsigneeDeleteService service = retrofit.create(EcConsigneeDeleteApi.EcConsigneeDeleteService.class);
        Observable<JSONObject> observable = service.deleteConsignee(map);
        // Releases any subscription saved under this endpoint's apiURI before the new subscriber
        // is saved under that key.
        subscriberCenter.unSubscribe(EcConsigneeDeleteApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                if (getErrorCode() == 0) {
                    if (jsonObject != null) {
                        // A successful reply with a null body neither calls back nor shows a
                        // toast.
                        mEcConsigneeDeleteApi.httpApiResponse.OnHttpResponse(mEcConsigneeDeleteApi);
                    }
                } else {
                    showToast(getErrorDesc());
                }
            }
        };
        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(EcConsigneeDeleteApi.apiURI, subscriber);
    }
}
