/*
 * Fetches the user's whole list of shipping addresses and keeps it in consignees.
 * getConsigneeLists flattens the request object into a map and calls the list service. It
 * subscribes with one of two subscriber kinds, chosen by showDialog. Both kinds parse the reply
 * the same way: they replace consignees with the reply's addresses and then notify the caller. No
 * paging fields are set, and server errors and JSON failures end in a toast with no callback.
 */
package brarilia.model;

import android.app.Dialog;
import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;
import network.retrofit.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.CONSIGNEE;
import brarilia.protocol.EcConsigneeListApi;

/**
 * 收货地址列表
 */
public class ConsigneeListModel extends BaseModel {
    /**
     * Recreated on each call, and the subscribers read this field, so a reply is parsed into the
     * api object of the latest call.
     */
    private EcConsigneeListApi mEcConsigneeListApi;
    /**
     * Emptied and refilled on each successful reply, in either branch.
     */
    public ArrayList<CONSIGNEE> consignees = new ArrayList<>();

    public ConsigneeListModel(Context context) {
        super(context);
    }

    /**
     * showDialog only chooses between the two subscribers; businessResponse is stored on the api
     * object and called after consignees has been refilled.
     */
    public void getConsigneeLists(HttpApiResponse businessResponse, Dialog dialog, boolean showDialog) {
        mEcConsigneeListApi = new EcConsigneeListApi();
        mEcConsigneeListApi.httpApiResponse = businessResponse;

        Map<String, Object> map = new HashMap<>();
        try {
            // On a JSONException the map stays empty and the call still goes out.
            map = Utils.transformJsonToMap(mEcConsigneeListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcConsigneeListApi.EcConsigneeListService service = retrofit.create(EcConsigneeListApi.EcConsigneeListService.class);
        Observable<JSONObject> observable = service.getEcConsigneeList(map);
        // Releases any subscription saved under this endpoint's apiURI; whichever branch runs
        // saves its subscriber under the same key.
        subscriberCenter.unSubscribe(EcConsigneeListApi.apiURI);
        // showDialog picks the subscriber: true shows the loading dialog, false loads quietly.
        if (showDialog) {
            ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
                @Override
                public void onNext(JSONObject jsonObject) {
                    try {
                        if (getErrorCode() == 0) {
                            if (jsonObject != null) {
                                JSONObject data = decryptData(jsonObject);
                                mEcConsigneeListApi.response.fromJson(data);
                                // Clear and then addAll, so the list mirrors the latest reply
                                // rather than adding to an earlier one.
                                consignees.clear();
                                consignees.addAll(mEcConsigneeListApi.response.consignees);
                                mEcConsigneeListApi.httpApiResponse.OnHttpResponse(mEcConsigneeListApi);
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
            subscriberCenter.saveSubscription(EcConsigneeListApi.apiURI, subscriber);
        } else {
            NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
                @Override
                public void onNext(JSONObject jsonObject) {
                    try {
                        if (getErrorCode() == 0) {
                            if (jsonObject != null) {
                                JSONObject data = decryptData(jsonObject);
                                mEcConsigneeListApi.response.fromJson(data);
                                // This parsing is the same as in the dialog branch, so a change to
                                // one has to be made in the other too.
                                consignees.clear();
                                consignees.addAll(mEcConsigneeListApi.response.consignees);
                                mEcConsigneeListApi.httpApiResponse.OnHttpResponse(mEcConsigneeListApi);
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
            subscriberCenter.saveSubscription(EcConsigneeListApi.apiURI, subscriber);
        }
    }
}
