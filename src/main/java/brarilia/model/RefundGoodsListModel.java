/*
 * Fetches the refund goods list with an empty parameter map. On error code 0 it decrypts the
 * reply, maps it with Gson into data and calls the caller's listener. A fresh RefundGoodsListApi
 * per call carries the listener. The subscription under RefundGoodsListApi.apiURI is cleared
 * before subscribing and replaced after.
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

import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.RefundGoodsListApi;
import brarilia.protocol.RefundGoodsListBean;

public class RefundGoodsListModel extends BaseModel {

    /**
     * The whole decrypted reply mapped to RefundGoodsListBean. It is null until the first success
     * and replaced by each later one.
     */
    public RefundGoodsListBean data;
    private RefundGoodsListApi refundGoodsListApi;

    public RefundGoodsListModel(Context context) {
        super(context);
    }


    public void getRefundGoodsListData(HttpApiResponse httpApiResponse) {

        refundGoodsListApi = new RefundGoodsListApi();
        refundGoodsListApi.httpApiResponse = httpApiResponse;
        // Nothing is put in the map, so the list is requested without filters or paging.
        Map<String, Object> map = new HashMap<String, Object>();

        RefundGoodsListApi.RefundGoodsListService service = retrofit.create(RefundGoodsListApi.RefundGoodsListService.class);
        Observable<JSONObject> observable = service.getRefundGoodsList(map);
        subscriberCenter.unSubscribe(RefundGoodsListApi.apiURI);
        ProgressSubscriber<JSONObject> normalSubscriber = new ProgressSubscriber<JSONObject>(mContext) {

            @Override
            public void onNext(JSONObject jsonObject) {

                if (getErrorCode() == 0) {
                    if (jsonObject != null) {
                        jsonObject = decryptData(jsonObject);
                        Log.d("LYP", "退货明细列表：" + jsonObject.toString());
                        Gson gson = new Gson();
                        // The bean is filled from the decrypted text, so its fields match what the
                        // log line above prints.
                        data = gson.fromJson(jsonObject.toString(), RefundGoodsListBean.class);
                        // Runs only after data is set; a null reply skips both steps.
                        refundGoodsListApi.httpApiResponse.OnHttpResponse(refundGoodsListApi);
                    }
                } else {
                    showToast(getErrorDesc());
                }

            }

        };


        CoreUtil.subscribe(observable, normalSubscriber);
        subscriberCenter.saveSubscription(RefundGoodsListApi.apiURI, normalSubscriber);
    }


}
