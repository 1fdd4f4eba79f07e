/*
 * Fetches the pick-up detail list through a progress subscriber and sends an empty parameter map.
 * On error code 0 the whole decrypted reply is deserialized with Gson into a PickingGoodsListBean
 * kept in the public bean field. The caller's HttpApiResponse is then notified. Any other code
 * only shows a toast.
 */
package brarilia.model;

import android.content.Context;
import android.util.Log;

import com.blueware.agent.android.instrumentation.GsonInstrumentation;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.google.gson.Gson;

import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.ProgressSubscriber;

import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.PickingGoodsListApi;
import brarilia.protocol.PickingGoodsListBean;

public class PickingGoodsListModel extends BaseModel {
    private PickingGoodsListApi pickingGoodsListApi;

    /**
     * Null until the first successful reply, and left unchanged by failures.
     */
    public PickingGoodsListBean bean;

    public PickingGoodsListModel(Context context) {
        super(context);
    }

    public void getPickingGoodsListData(HttpApiResponse httpApiResponse) {
        pickingGoodsListApi = new PickingGoodsListApi();
        pickingGoodsListApi.httpApiResponse = httpApiResponse;
        // Left empty, so the request carries no parameters.
        Map<String, Object> map = new HashMap<>();

        PickingGoodsListApi.PickingGoodsListService pickingGoodsListService = retrofit.create(PickingGoodsListApi.PickingGoodsListService.class);
        Observable<JSONObject> observable = pickingGoodsListService.getPickingGoodsList(map);

        subscriberCenter.unSubscribe(PickingGoodsListApi.apiURI);

        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                switch (getErrorCode()) {
                    case 0:
                        if (jsonObject != null) {
                            jsonObject = decryptData(jsonObject);
                            Log.d("LYP", "提货明细列表：" + JSONObjectInstrumentation.toString(jsonObject));
                            // The whole decrypted object is mapped here, not a nested "data"
                            // member as in the asset model. No JSONException can arise at this
                            // point, so the handler has no try block.
                            bean = GsonInstrumentation.fromJson(new Gson(), JSONObjectInstrumentation.toString(jsonObject), PickingGoodsListBean.class);
                            pickingGoodsListApi.httpApiResponse.OnHttpResponse(pickingGoodsListApi);
                        }
                        break;
                    default:
                        showToast(getErrorDesc());
                        break;
                }
            }
        };

        CoreUtil.subscribe(observable, subscriber);
        // Saved under the same endpoint key that was released above, after subscribing.
        subscriberCenter.saveSubscription(PickingGoodsListApi.apiURI, subscriber);
    }
}
