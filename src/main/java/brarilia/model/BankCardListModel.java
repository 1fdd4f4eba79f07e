/*
 * Fetches the user's bank cards with an empty parameter map and maps the decrypted response onto
 * BankCardListBean with Gson. The bean is stored in the public field before the supplied
 * HttpApiResponse is called, so the callback can read it from this model.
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

import brarilia.protocol.BankCardListApi;
import brarilia.protocol.BankCardListBean;

public class BankCardListModel extends BaseModel {

    public BankCardListBean bean;
    private BankCardListApi bankCardListApi;

    public BankCardListModel(Context context) {
        super(context);
    }

    public void getBankCardList(HttpApiResponse processor) {

        bankCardListApi = new BankCardListApi();
        bankCardListApi.httpApiResponse = processor;
        // No request fields are serialised; the service is called with an empty map.
        Map<String, Object> map = new HashMap<>();
        BankCardListApi.BankCardListService service = retrofit.create(BankCardListApi.BankCardListService.class);
        Observable<JSONObject> ipsObs = service.getBankCardList(map);
        subscriberCenter.unSubscribe(BankCardListApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                // On a non-zero error code only a toast is shown, and bean keeps its previous
                // value, which is null if no call has succeeded.
                if (getErrorCode() == 0) {
                    if (jsonObject != null) {
                        JSONObject data = decryptData(jsonObject);
                        // Logs the number of top-level keys in the decrypted object, not the
                        // number of cards.
                        Log.d("LYP", "银行卡列表：" + data.length());
                        //Gson解析
                        bean = new Gson().fromJson(data.toString(), BankCardListBean.class);
                        bankCardListApi.httpApiResponse.OnHttpResponse(bankCardListApi);
                    }
                } else {
                    showToast(getErrorDesc());
                }
            }
        };
        CoreUtil.subscribe(ipsObs, subscriber);
        subscriberCenter.saveSubscription(BankCardListApi.apiURI, subscriber);
    }


}
