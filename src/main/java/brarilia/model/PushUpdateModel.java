/*
 * Reports this device's id to the push-update endpoint and tells the caller's HttpApiResponse once
 * the server confirms. The id comes from shared under the key object_id and is placed in
 * EcPushUpdateApi.request. That request is serialized and flattened into the parameter map. Any
 * earlier subscription under the same apiURI is cancelled before the new subscriber is attached
 * and saved. Only error code 0 with a non-null body reaches the listener, and a nonzero code
 * produces neither toast nor callback.
 */
package brarilia.model;

import android.content.Context;
import android.util.Log;

import appcore.api.push.EcPushUpdateApi;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

/**
 * 更新设备信息
 */
public class PushUpdateModel extends BaseModel {
  private EcPushUpdateApi mEcPushUpdateApi;

  public PushUpdateModel(Context context) {
    super(context);
  }

  public void pushUpade(HttpApiResponse businessResponse) {
    mEcPushUpdateApi = new EcPushUpdateApi();
    // When no object_id has been stored, the empty default is sent as the device id.
    mEcPushUpdateApi.request.device_id = shared.getString("object_id","");

    mEcPushUpdateApi.httpApiResponse = businessResponse;
    Map<String, Object> paramObject = new HashMap<String, Object>();
    try {
      // On a JSONException the map stays empty and the request goes out with no device id.
      paramObject = Utils.transformJsonToMap(mEcPushUpdateApi.request.toJson());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    EcPushUpdateApi.EcPushUpdateService service =
        retrofit.create(EcPushUpdateApi.EcPushUpdateService.class);
    Observable<JSONObject> observable = service.getEcPushUpdate(paramObject);
    subscriberCenter.unSubscribe(EcPushUpdateApi.apiURI);

    NormalSubscriber subscriber = new NormalSubscriber<JSONObject>(mContext) {
      @Override public void onNext(JSONObject jsonObject) {
        try {
        // There is no else branch: a server error is silent here, unlike the other models, which
        // toast the description.
        if (getErrorCode() == 0) {
          if (jsonObject != null) {
            jsonObject = decryptData(jsonObject);
            Log.d("LYP", "更新设备信息:"+jsonObject);
            mEcPushUpdateApi.response.fromJson(jsonObject);
            mEcPushUpdateApi.httpApiResponse.OnHttpResponse(mEcPushUpdateApi);
          }
        }
        } catch (JSONException e) {
          // Only a parse failure of the response body reaches the user, as a toast with the
          // exception message.
          e.printStackTrace();
          showToast(e.getMessage());
        }
      }
    };
    CoreUtil.subscribe(observable, subscriber);
    subscriberCenter.saveSubscription(EcPushUpdateApi.apiURI, subscriber);
  }
}
