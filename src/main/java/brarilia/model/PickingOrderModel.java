/*
 * Sends a pick-up request built from a placing id, a consignee and a number, and tells the
 * caller's HttpApiResponse when the server answers with error code 0 and a non-null body. Each
 * call builds a fresh PickingOrderApi and cancels whatever subscription is stored under
 * PickingOrderApi.apiURI. It then subscribes and saves the new subscriber under that key, so a
 * repeat call replaces the earlier one. A nonzero code only shows the server's error text as a
 * toast.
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

import brarilia.protocol.PickingOrderApi;

/**
 * 提货
 */
public class PickingOrderModel extends BaseModel {
  /**
   * Replaced by every call; the callback reads this field rather than a local, so it reports
   * through the latest request object.
   */
  private PickingOrderApi orderApi;

  public PickingOrderModel(Context context) {
    super(context);
  }

  public void getPickingOrder(HttpApiResponse businessResponse, String user_placing_id,String consignee,String number) {
    orderApi = new PickingOrderApi();
    orderApi.httpApiResponse = businessResponse;
      Map<String, Object> paramObject = new HashMap<>();
      paramObject.put("user_placing_id",user_placing_id);
      paramObject.put("consignee",consignee);
      paramObject.put("number",number);

    PickingOrderApi.PickingOrderService service =
        retrofit.create(PickingOrderApi.PickingOrderService.class);
    Observable<JSONObject> observable = service.getPickingOrder(paramObject);

    subscriberCenter.unSubscribe(PickingOrderApi.apiURI);

    ProgressSubscriber subscriber = new ProgressSubscriber<JSONObject>(mContext) {
      @Override public void onNext(JSONObject jsonObject) {
        if (getErrorCode() == 0) {
          if (jsonObject != null) {
            // The decrypted body is only logged; the listener is handed orderApi itself, with no
            // response parsed into it.
            jsonObject = decryptData(jsonObject);
            Log.d("LYP", "提货：" + jsonObject.toString());
            orderApi.httpApiResponse.OnHttpResponse(orderApi);
          }
        } else {
          showToast(getErrorDesc());
        }
      }
    };
    CoreUtil.subscribe(observable, subscriber);
    subscriberCenter.saveSubscription(PickingOrderApi.apiURI, subscriber);
  }
}
