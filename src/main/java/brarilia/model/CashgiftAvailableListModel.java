/*
 * Fetches the cash gifts usable for a shop and order total, keeps them in the public cashgifts
 * list and then notifies the caller. The request object of EcCashgiftAvailableApi is filled in,
 * turned into JSON and then into a parameter map for the Retrofit service. The earlier
 * subscriberCenter entry under the API's apiURI is cleared, and the new subscription is saved
 * under that key. A NormalSubscriber parses the reply into the API's response before the listener
 * runs, so the listener can read either the API object or cashgifts.
 */
package brarilia.model;

import android.content.Context;
import android.util.Log;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.CASHGIFT;
import brarilia.protocol.EcCashgiftAvailableApi;

public class CashgiftAvailableListModel extends BaseModel {

    private EcCashgiftAvailableApi mEcCashgiftAvailableApi;
    /**
     * One instance for the model's whole life; each successful reply clears and refills it, so
     * anything holding this reference sees the new contents.
     */
    public ArrayList<CASHGIFT> cashgifts = new ArrayList<>();

    public CashgiftAvailableListModel(Context context) {
        super(context);
    }

    public void getCashGiftAvaliableList(final HttpApiResponse cashGiftResponse, int shop, String total_price){

        mEcCashgiftAvailableApi = new EcCashgiftAvailableApi();

        // Always asks for the first page with 100 entries per page; this method never requests a
        // later page.
        mEcCashgiftAvailableApi.request.page = 1;
        mEcCashgiftAvailableApi.request.per_page = 100;
        mEcCashgiftAvailableApi.request.shop = shop;
        mEcCashgiftAvailableApi.request.total_price = total_price;

        mEcCashgiftAvailableApi.httpApiResponse = cashGiftResponse;

        Map<String,Object> params = new HashMap<>();

        // If toJson throws, params stays the empty map created above and the request is sent with
        // no parameters.
        try {
            params = Utils.transformJsonToMap(mEcCashgiftAvailableApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcCashgiftAvailableApi.EcCashgiftAvailableService service = retrofit.create
                (EcCashgiftAvailableApi.EcCashgiftAvailableService.class);


        Observable<JSONObject> ob = service.getEcCashgiftAvailable(params);


        subscriberCenter.unSubscribe(EcCashgiftAvailableApi.apiURI);

        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                JSONObject resultStream = null;
                try {

                    if (getErrorCode() == 0){
                        if (jsonObject != null){
                            resultStream = decryptData(jsonObject);
                            Log.d("LYP","红包：" + resultStream.toString());

                            mEcCashgiftAvailableApi.response.fromJson(resultStream);
                            // Cleared before addAll so gifts from an earlier reply are replaced
                            // rather than appended.
                            cashgifts.clear();
                            cashgifts.addAll(mEcCashgiftAvailableApi.response.cashgifts);
                            mEcCashgiftAvailableApi.httpApiResponse.OnHttpResponse(mEcCashgiftAvailableApi);

                        }
                    }else {
                        showToast(getErrorDesc());
                    }

                } catch (JSONException e) {
                    // When fromJson throws, cashgifts is not yet cleared and keeps its earlier
                    // contents, and the listener is not called.
                    e.printStackTrace();
                }
            }
        };

        CoreUtil.subscribe(ob, subscriber);
        subscriberCenter.saveSubscription(EcCashgiftAvailableApi.apiURI, subscriber);

    }
}
