/*
 * Requests the held ration list with an empty parameter map. On error code 0 it decrypts the
 * reply, checks that it carries a "data" array, maps it with Gson into rationHoldListBean and
 * calls the caller's listener. The request follows the same clear, subscribe and save sequence,
 * keyed by RationHoldListApi.apiURI, with a ProgressSubscriber handling the reply.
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

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.RationHoldListApi;
import brarilia.protocol.RationHoldListBean;

public class RationHoldListModel extends BaseModel {

    private RationHoldListApi rationHoldListApi;
    /**
     * Null until a reply passes the "data" check, and overwritten by each later one.
     */
    public RationHoldListBean rationHoldListBean;

    public RationHoldListModel(Context context) {
        super(context);
    }

    public void getRationHoldList(HttpApiResponse httpApiResponse) {
        rationHoldListApi = new RationHoldListApi();
        rationHoldListApi.httpApiResponse = httpApiResponse;
        // No parameters are added, so the service receives an empty map.
        Map<String, Object> map = new HashMap<String, Object>();

        RationHoldListApi.RationHoldListService service = retrofit.create(RationHoldListApi.RationHoldListService.class);
        Observable<JSONObject> observable = service.getRationOrder(map);
        subscriberCenter.unSubscribe(RationHoldListApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {

                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            jsonObject = decryptData(jsonObject);
                            Log.d("LYP", "寄存持有列表：" + jsonObject.toString());
                            // Throws JSONException when "data" is missing or is not an array.
                            // Control then goes to the catch below: the error is only logged,
                            // rationHoldListBean keeps its old value and the listener is not
                            // called.
                            jsonObject.getJSONArray("data");
                            Gson gson = new Gson();
                            rationHoldListBean = gson.fromJson(jsonObject.toString(), RationHoldListBean.class);
                            // Called after the bean is assigned, so the listener can read it
                            // directly.
                            rationHoldListApi.httpApiResponse.OnHttpResponse(rationHoldListApi);
                        }
                    } else {
                        // A nonzero error code shows the server's description and leaves the bean
                        // unchanged.
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("LYP", "错误：" + e.toString());
                }

            }
        };
        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(RationHoldListApi.apiURI, subscriber);
    }
}
