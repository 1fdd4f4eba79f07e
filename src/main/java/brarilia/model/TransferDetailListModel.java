/*
 * Fetches the transfer detail list with an empty parameter map, decrypts the reply and parses the
 * whole decrypted object into the public bean field before calling the caller's OnHttpResponse.
 * Each call builds a new api object and subscriber. The subscriber is saved under
 * TransferDetailListApi.apiURI after unSubscribe is called on that key.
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

import brarilia.protocol.TransferDetailListApi;
import brarilia.protocol.TransferDetailListBean;

/**
 * 获取转让明细列表Model
 */

public class TransferDetailListModel extends BaseModel {
    /**
     * Set only on success; read it inside the OnHttpResponse callback, which runs right after the
     * assignment.
     */
    public TransferDetailListBean bean;
    private TransferDetailListApi transferDetailListApi;

    public TransferDetailListModel(Context context){
        super(context);
    }

    /**
     * 获取转让明细数据
     * @param httpApiResponse
     */
    public void getTransferDetailListData(HttpApiResponse httpApiResponse) {
        transferDetailListApi = new TransferDetailListApi();
        transferDetailListApi.httpApiResponse = httpApiResponse;

        // The endpoint is sent no parameters, so the map stays empty.
        Map<String, Object> parameter = new HashMap<>();
        TransferDetailListApi.TransferDetailListService requestService = retrofit.create(TransferDetailListApi.TransferDetailListService.class);
        Observable<JSONObject> observableCall = requestService.getTransferDetailList(parameter);

        subscriberCenter.unSubscribe(TransferDetailListApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                if (getErrorCode() == 0) {
                    if (jsonObject != null) {
                        JSONObject jo = decryptData(jsonObject);
                        Log.d("LYP", "转让明细列表："+ jo.toString());

                        Gson gson = new Gson();
                        // The full decrypted object is mapped, not a "data" field, so
                        // TransferDetailListBean must mirror the whole reply. A Gson parse error
                        // is not caught here.
                        bean = gson.fromJson(jo.toString(), TransferDetailListBean.class);
                        transferDetailListApi.httpApiResponse.OnHttpResponse(transferDetailListApi);
                    }
                } else {
                    // Nonzero error code: toast only, and no callback.
                    showToast(getErrorDesc());
                }
            }
        };
        CoreUtil.subscribe(observableCall, subscriber);
        subscriberCenter.saveSubscription(TransferDetailListApi.apiURI, subscriber);
    }
}
