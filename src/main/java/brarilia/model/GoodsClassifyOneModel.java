/*
 * Requests the first-level list for a category name and keeps the reply as a GoodsClassifyOneBean.
 * The name is the only entry in the parameter map sent through the Retrofit service. The
 * subscriberCenter entry under GoodsClassifyOneApi.apiURI is cleared before a ProgressSubscriber
 * is subscribed, and that subscriber is then saved under the same key. On a zero error code the
 * body passes through decryptData, Gson maps it onto the bean, and the listener receives the
 * GoodsClassifyOneApi object; the listener reads the data from the model's public field.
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

import brarilia.protocol.GoodsClassifyOneApi;
import brarilia.protocol.GoodsClassifyOneBean;

/**
 * 类别一级列表
 */
public class GoodsClassifyOneModel extends BaseModel {

    private GoodsClassifyOneApi goodsClassifyOneApi;

    /**
     * Null until the first successful reply; it is filled before the listener runs and keeps its
     * earlier value if a later request fails.
     */
    public GoodsClassifyOneBean goodsClassifyOneBean;

    /**
     * One Gson instance per model, reused for every reply.
     */
    private Gson gson = new Gson();

    public GoodsClassifyOneModel(Context context) {
        super(context);
    }

    public void getGoodsClassifyOneData(final HttpApiResponse goodsClassifyOneResponse,
                                        String categoryName) {

        //初始化
        goodsClassifyOneApi = new GoodsClassifyOneApi();

        goodsClassifyOneApi.httpApiResponse = goodsClassifyOneResponse;

        Map<String, Object> paramsMap = new HashMap<String, Object>();
        // The name is sent as given under the category key; a null name is still put into the map.
        paramsMap.put("category", categoryName);

        GoodsClassifyOneApi.GoodsClassifyOneService goodsClassifyOneService = retrofit.create
                (GoodsClassifyOneApi.GoodsClassifyOneService.class);

        Observable<JSONObject> goodsClassifyOneObservable = goodsClassifyOneService
                .getGoodsClassifyOneList(paramsMap);

        subscriberCenter.unSubscribe(GoodsClassifyOneApi.apiURI);

        ProgressSubscriber<JSONObject> goodsClassifyOneSubscriber = new
                ProgressSubscriber<JSONObject>
                        (mContext) {
                    @Override
                    public void onNext(JSONObject jsonObject) {

                        JSONObject resultStream = null;

                        // Only a zero code with a body updates the bean; a nonzero code shows the
                        // error description as a toast and leaves the bean as it was.
                        if (getErrorCode() == 0) {
                            if (jsonObject != null) {
                                resultStream = decryptData(jsonObject);

                                Log.d("LYP", "一级列表：" + resultStream.toString());

                                // Gson works on the reply's string form, so the whole object is
                                // mapped onto the bean, and bean fields absent from the JSON keep
                                // their Java defaults.
                                goodsClassifyOneBean = gson.fromJson(resultStream.toString(),
                                        GoodsClassifyOneBean.class);

                                goodsClassifyOneApi.httpApiResponse.OnHttpResponse
                                        (goodsClassifyOneApi);

                            }
                        }else {
                            showToast(getErrorDesc());
                        }
                    }
                };

        CoreUtil.subscribe(goodsClassifyOneObservable, goodsClassifyOneSubscriber);
        subscriberCenter.saveSubscription(GoodsClassifyOneApi.apiURI, goodsClassifyOneSubscriber);
    }
}
