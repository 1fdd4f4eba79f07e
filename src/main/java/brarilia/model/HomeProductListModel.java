/*
 * Loads the home page product lists and keeps them in three public lists. getHomeProductList
 * converts the request object of EcHomeProductListApi into a query map, cancels any prior request
 * under the same apiURI and subscribes a NormalSubscriber. On a successful decrypted reply it
 * fills the api's response object, caches the raw JSON through AppDataCenter and refills
 * hotProducts, newProducts and goodProducts in place. Only then does it notify the listener with
 * the api object.
 */
package brarilia.model;

import android.content.Context;
import android.util.Log;

import appcore.model.AppDataCenter;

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

import brarilia.protocol.EcHomeProductListApi;
import brarilia.protocol.PRODUCT;

/**
 * 首页商品列表
 */
public class HomeProductListModel extends BaseModel {
    private EcHomeProductListApi mEcHomeProductListApi;
    /**
     * These lists are refilled with clear and addAll rather than reassigned, so any holder of
     * these references sees the new contents.
     */
    public ArrayList<PRODUCT>  hotProducts = new ArrayList<PRODUCT>();
    public ArrayList<PRODUCT>  newProducts = new ArrayList<PRODUCT>();
    public ArrayList<PRODUCT>  goodProducts = new ArrayList<PRODUCT>();
    /**
     * 构造函数
     * @param context
     */
    public HomeProductListModel(Context context) {
        super(context);
    }

    /***
     * 获取首页商品列表
     * @param httpApiResponse
     */
    public void getHomeProductList(HttpApiResponse httpApiResponse) {
        mEcHomeProductListApi = new EcHomeProductListApi();
        mEcHomeProductListApi.httpApiResponse = httpApiResponse;
        Map<String, Object> map = new HashMap<>();
        try {
            // If the conversion throws, map remains the empty HashMap created above, and the
            // request is still sent with no parameters.
            map = Utils.transformJsonToMap(mEcHomeProductListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcHomeProductListApi.EcHomeProductListService service = retrofit.create(EcHomeProductListApi.EcHomeProductListService.class);

        Observable<JSONObject> observable = service.getEcHomeProductList(map);
        // Drops any earlier in-flight request for this endpoint, so two replies cannot both refill
        // the lists.
        subscriberCenter.unSubscribe(EcHomeProductListApi.apiURI);
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {

            @Override
            public void onNext(JSONObject json) {
                // 处理数据
                try {
                    if (getErrorCode() == 0) {
                        if (json != null) {
                            json = decryptData(json);
                            Log.d("LYP", "数据：" + json.toString());
                            // fromJson runs before anything else is changed, so if it throws
                            // JSONException the cached default data and all three lists keep their
                            // previous contents.
                            mEcHomeProductListApi.response.fromJson(json);
                            // Stores the whole decrypted reply as a string in the app-wide
                            // AppDataCenter singleton.
                            AppDataCenter.getInstance().setDefaultData(json.toString());
                            hotProducts.clear();
                            hotProducts.addAll(mEcHomeProductListApi.response.hot_products);
                            newProducts.clear();
                            // The response's recently_products field is what feeds newProducts.
                            newProducts.addAll(mEcHomeProductListApi.response.recently_products);
                            goodProducts.clear();
                            goodProducts.addAll(mEcHomeProductListApi.response.good_products);
                            // The listener is called last, after all three lists have been
                            // refilled from the same reply.
                            mEcHomeProductListApi.httpApiResponse.OnHttpResponse(mEcHomeProductListApi);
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
        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(EcHomeProductListApi.apiURI, subscriber);
    }
}
