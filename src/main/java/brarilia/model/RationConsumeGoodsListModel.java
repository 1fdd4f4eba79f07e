/*
 * Sends a paged product-list request with an is_placing filter. On error code 0 it decrypts the
 * reply, parses it into the API's response object and into listBean, then notifies the caller's
 * HttpApiResponse. Each call builds a new EcProductListApi, clears the subscription kept under the
 * API's URI key, subscribes, and stores the new subscriber under that key. Callers should read
 * listBean only after OnHttpResponse fires, because it is assigned just before that call.
 */
package brarilia.model;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.EcProductListApi;
import brarilia.protocol.RationConsumeGoodsListBean;

public class RationConsumeGoodsListModel extends BaseModel {

    private EcProductListApi mEcProductListApi;
    /**
     * Null until the first successful reply, and replaced by each later one.
     */
    public RationConsumeGoodsListBean listBean;
    private Gson gson = new Gson();

    public RationConsumeGoodsListModel(Context context) {
        super(context);
    }


    /**
     * page and per_page go into the query map unchanged, so page 2 with per_page 10 asks for the
     * second batch of ten; is_placing is passed through as a string.
     */
    public void getProductsListData(HttpApiResponse httpApiResponse, String is_placing, int page, int per_page) {
        mEcProductListApi = new EcProductListApi();
        mEcProductListApi.httpApiResponse = httpApiResponse;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("is_placing", is_placing);
        map.put("page", page);
        map.put("per_page", per_page);

        EcProductListApi.EcProductListService service = retrofit.create(EcProductListApi.EcProductListService.class);
        Observable<JSONObject> observable = service.getEcProductList(map);
        // Uses the same key that saveSubscription gets below, so the subscriber stored for this
        // URI belongs to the latest call.
        subscriberCenter.unSubscribe(EcProductListApi.apiURI);
        NormalSubscriber<JSONObject> normalSubscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {

                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            // The reply is decrypted before any parsing, and both parses below
                            // read the decrypted object.
                            jsonObject = decryptData(jsonObject);
                            Log.d("LYP", "商品列表：" + jsonObject.toString());
                            mEcProductListApi.response.fromJson(jsonObject);
                            // Parsed a second time from its string form, so listBean holds the
                            // Gson-typed view while response keeps its own fields.
                            listBean = gson.fromJson(jsonObject.toString(), RationConsumeGoodsListBean.class);
                            mEcProductListApi.httpApiResponse.OnHttpResponse(mEcProductListApi);
                        }
                    } else {
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(e.getMessage());
                }

            }
        };


        CoreUtil.subscribe(observable, normalSubscriber);
        // Saved after subscribing so that the next call's unSubscribe finds it.
        subscriberCenter.saveSubscription(EcProductListApi.apiURI, normalSubscriber);
    }


}
