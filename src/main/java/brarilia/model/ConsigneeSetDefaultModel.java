/*
 * Asks the server to make the given consignee the default and passes the parsed reply to the
 * caller. The consignee goes into the request of EcConsigneeSetdefaultApi, which is turned into
 * JSON and then into a map for the Retrofit service. The previous subscriberCenter entry under the
 * API's apiURI is cleared, and a ProgressSubscriber is subscribed and saved under that key. On a
 * zero error code the body passes through decryptData, is parsed into the response and handed to
 * the listener; otherwise the error description is shown as a toast.
 */
package brarilia.model;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.EcConsigneeSetdefaultApi;

public class ConsigneeSetDefaultModel extends BaseModel {
    private EcConsigneeSetdefaultApi mEcConsigneeSetdefaultApi;

    public ConsigneeSetDefaultModel(Context context) {
        super(context);
    }

    public void setDefaultConsignee(final HttpApiResponse setDefaultResponse, String consignee, final Dialog loadingDialog) {

        mEcConsigneeSetdefaultApi = new EcConsigneeSetdefaultApi();


        // The only request field set here; it must be assigned before toJson below so that it ends
        // up in params.
        mEcConsigneeSetdefaultApi.request.consignee = consignee;


        mEcConsigneeSetdefaultApi.httpApiResponse = setDefaultResponse;

        Map<String, Object> params = new HashMap<>();

        try {
            params = Utils.transformJsonToMap(mEcConsigneeSetdefaultApi.request.toJson());
        } catch (JSONException e) {
            // On failure params stays empty, so the request goes out without the consignee.
            e.printStackTrace();
        }

        EcConsigneeSetdefaultApi.EcConsigneeSetdefaultService service = retrofit.create
                (EcConsigneeSetdefaultApi.EcConsigneeSetdefaultService.class);


        Observable<JSONObject> ob = service.getEcConsigneeSetdefault(params);
        subscriberCenter.unSubscribe(EcConsigneeSetdefaultApi.apiURI);

        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {


            @Override
            public void onNext(JSONObject jsonObject) {
                JSONObject resultStream = null;
                // These two logs run for every reply, before the error code decides which branch
                // is taken.
                Log.d("LYP", "设置默认地址AA：" + getErrorCode());
                Log.d("LYP", "设置默认地址BB：" + getErrorDesc());
                try {

                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            resultStream = decryptData(jsonObject);
                            Log.d("LYP", "设置默认地址：" + resultStream.toString());

                            // Parsed before the callback so the listener reads a filled response;
                            // if fromJson throws, the callback is skipped and the exception is
                            // only printed.
                            mEcConsigneeSetdefaultApi.response.fromJson((resultStream));
                            mEcConsigneeSetdefaultApi.httpApiResponse.OnHttpResponse(mEcConsigneeSetdefaultApi);

                        }
                    } else {
                        showToast(getErrorDesc());
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        CoreUtil.subscribe(ob, subscriber);
        subscriberCenter.saveSubscription(EcConsigneeSetdefaultApi.apiURI, subscriber);
    }
}
