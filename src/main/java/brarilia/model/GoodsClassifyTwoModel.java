/*
 * Fetches one page of a goods category listing and hands it to a caller's listener.
 * getGoodsClassifyOneData puts the category, sort and page values into a query map and gets an
 * observable from the retrofit service. It cancels any earlier request registered under the same
 * apiURI, then subscribes a ProgressSubscriber. On success the decrypted JSON is parsed by Gson
 * into goodsClassifyTwoBean, and the listener receives the api object, leaving it to read the
 * model's public field.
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

import brarilia.protocol.GoodsClassifyTwoApi;
import brarilia.protocol.GoodsClassifyTwoBean;

public class GoodsClassifyTwoModel extends BaseModel {
    private GoodsClassifyTwoApi goodsClassifyTwoApi;
    /**
     * Null until the first successful reply; each success replaces it with a new object for that
     * page rather than merging pages.
     */
    public GoodsClassifyTwoBean goodsClassifyTwoBean;
    private Gson gson = new Gson();

    /**
     * 构造函数
     * @param context
     */
    public GoodsClassifyTwoModel(Context context) {
        super(context);
    }

    /**
     * 获取商品二级分类
     * @param httpApiResponse
     */
    public void getGoodsClassifyOneData(HttpApiResponse httpApiResponse, int category_id, int sort_key, int sort_value, int page) {
        // A fresh api object is made on each call to carry the listener, and the callback reaches
        // it through this field, so it reports to the most recent caller.
        goodsClassifyTwoApi = new GoodsClassifyTwoApi();
        goodsClassifyTwoApi.httpApiResponse = httpApiResponse;
        Map<String, Object> map = new HashMap<>();
        map.put("category", category_id);
        map.put("sort_key", sort_key);
        map.put("sort_value", sort_value);
        map.put("page", page);
        // The page size is fixed at ten and is sent as the string "10", while the other entries
        // are ints.
        map.put("per_page", "10");
        GoodsClassifyTwoApi.GoodsClassifyTwoService service = retrofit.create(GoodsClassifyTwoApi.GoodsClassifyTwoService.class);
        Observable<JSONObject> observable = service.getGoodsClassifyTwoList(map);
        // Cancelling the previous subscription under this key first keeps an older, slower reply
        // from overwriting the bean after a newer request.
        subscriberCenter.unSubscribe(GoodsClassifyTwoApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {


            @Override
            public void onNext(JSONObject jsonObject) {
                // A non-zero error code shows the server's description and never calls the
                // listener; a null body with code 0 is dropped silently.
                if (getErrorCode() == 0) {
                    if (jsonObject != null) {
                        jsonObject = decryptData(jsonObject);
                        Log.d("LYP", "二级列表：" + jsonObject.toString());
                        goodsClassifyTwoBean = gson.fromJson(jsonObject.toString(), GoodsClassifyTwoBean.class);
                        // Runs only after the bean is assigned, so the listener sees the new page.
                        goodsClassifyTwoApi.httpApiResponse.OnHttpResponse(goodsClassifyTwoApi);
                    }
                } else {
                    showToast(getErrorDesc());
                }

            }

        };
        CoreUtil.subscribe(observable, subscriber);
        // Saved under the same key, so the next call can cancel it.
        subscriberCenter.saveSubscription(GoodsClassifyTwoApi.apiURI, subscriber);
    }
}
