/*
 * Submits a real name, ID number and code to the certification endpoint and reports success
 * through an HttpApiResponse. The three fields go in a map to a Retrofit service. Any
 * subscriberCenter entry under CertificationApi.apiURI is cleared first, and the new
 * ProgressSubscriber is saved under the same key after subscribing. A zero error code with a body
 * leads to decryptData, a log line and the callback with the CertificationApi object; a nonzero
 * code shows the error description as a toast.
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

import brarilia.protocol.CertificationApi;

public class CertificationModel extends BaseModel {

    /**
     * Recreated on each call and read inside onNext when the reply arrives, so the callback uses
     * the object from the latest call.
     */
    private CertificationApi certificationApi;

    public CertificationModel(Context context) {
        super(context);
    }

    public void getCertification(final HttpApiResponse certificationResponse, String name,
                                 String id_card, String code) {

        //初始化
        certificationApi = new CertificationApi();

        certificationApi.httpApiResponse = certificationResponse;

        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("real_name", name);
        paramsMap.put("id_number", id_card);
        paramsMap.put("code", code);

        CertificationApi.CertificationService certificationService = retrofit.create
                (CertificationApi.CertificationService.class);

        Observable<JSONObject> certificationObservable = certificationService.getCertification
                (paramsMap);

        // Cleared before the new subscriber is built, so the key ends up holding the subscriber
        // saved at the end of this method.
        subscriberCenter.unSubscribe(CertificationApi.apiURI);

        ProgressSubscriber<JSONObject> certificationSubscriber = new ProgressSubscriber<JSONObject>
                (mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {

                JSONObject resultStream = null;

                // With a zero code but a null body, neither the callback nor a toast happens.
                if (getErrorCode() == 0) {
                    if (jsonObject != null) {
                        resultStream = decryptData(jsonObject);

                        Log.d("LYP", "实名认证：" + resultStream.toString());

                        certificationApi.httpApiResponse.OnHttpResponse
                                (certificationApi);
                    }
                }else {
                    showToast(getErrorDesc());
                }
            }
        };

        CoreUtil.subscribe(certificationObservable, certificationSubscriber);
        subscriberCenter.saveSubscription(CertificationApi.apiURI, certificationSubscriber);
    }
}
