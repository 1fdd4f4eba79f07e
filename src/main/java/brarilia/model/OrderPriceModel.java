/*
 * Asks the server to price an order before it is placed. The shop, the product lines and the
 * optional consignee, shipping vendor, cash gift, coupon and score are copied into an
 * EcOrderPriceApi request, flattened into a map and sent. On error code 0 the decrypted reply is
 * parsed, and its order_price is stored in the public field before the caller's HttpApiResponse is
 * notified. Other codes and JSON failures show a toast. The dialog argument only decides which
 * subscriber type carries the request; both handle the reply identically.
 */
package brarilia.model;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;
import network.retrofit.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.CASHGIFT;
import brarilia.protocol.CONSIGNEE;
import brarilia.protocol.COUPON;
import brarilia.protocol.EcOrderPriceApi;
import brarilia.protocol.ORDER_PRICE;
import brarilia.protocol.ORDER_PRODUCT;
import brarilia.protocol.SHIPPING_VENDOR;

public class OrderPriceModel extends BaseModel {
    private EcOrderPriceApi mEcOrderPriceApi;

    /**
     * The last successfully computed price. It keeps its value when a request fails.
     */
    public ORDER_PRICE order_price;

    public OrderPriceModel(Context context) {
        super(context);
    }

    /**
     * 获取订单价格
     */
    public void getOrderPrice(HttpApiResponse businessResponse, String shop, CONSIGNEE consignee, SHIPPING_VENDOR shipping, CASHGIFT cashgift, COUPON coupon, String score, ArrayList<ORDER_PRODUCT> order_product, Dialog dialog) {
        mEcOrderPriceApi = new EcOrderPriceApi();
        mEcOrderPriceApi.request.shop = shop;
        // Each optional selection is sent by its id only. A null argument leaves that request
        // field at its default.
        if (consignee != null) {
            mEcOrderPriceApi.request.consignee = consignee.id;
        }
        if (shipping != null) {
            mEcOrderPriceApi.request.shipping = shipping.id;
        }
        // score must be non-null. An empty string leaves the score unset, and "120" is sent as
        // 120. Non-numeric text makes parseInt throw NumberFormatException before any request is
        // made.
        if (score.length() > 0) {
            mEcOrderPriceApi.request.score = Integer.parseInt(score);
        }
        if (cashgift != null) {
            mEcOrderPriceApi.request.cashgift = cashgift.id;
        }
        if (coupon != null) {
            mEcOrderPriceApi.request.coupon = coupon.id;
        }
        mEcOrderPriceApi.request.order_product = order_product;
        mEcOrderPriceApi.httpApiResponse = businessResponse;
        Map<String, Object> map = new HashMap<>();
        try {
            // On a serialization failure the empty map is kept and the request is still sent.
            map = Utils.transformJsonToMap(mEcOrderPriceApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcOrderPriceApi.EcOrderPriceService orderPriceService = retrofit.create(EcOrderPriceApi.EcOrderPriceService.class);
        Observable<JSONObject> observable = orderPriceService.getEcOrderPrice(map);

        // Any subscription registered under the price key is released first. The subscriber
        // created below, whichever type it is, is then saved under that key.
        subscriberCenter.unSubscribe(EcOrderPriceApi.apiURI);

        // A non-null dialog selects a ProgressSubscriber; a null dialog selects a
        // NormalSubscriber.
        if (dialog != null) {
            ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
                @Override
                public void onNext(JSONObject jsonObject) {
                    try {
                        switch (getErrorCode()) {
                            case 0:
                                if (jsonObject != null) {
                                    jsonObject = decryptData(jsonObject);
                                    Log.d("LYP", "计算价格：" + JSONObjectInstrumentation.toString(jsonObject));
                                    mEcOrderPriceApi.response.fromJson(jsonObject);
                                    // Assigned before the callback runs, so a listener can read
                                    // the new price from this model.
                                    order_price = mEcOrderPriceApi.response.order_price;
                                    mEcOrderPriceApi.httpApiResponse.OnHttpResponse(mEcOrderPriceApi);
                                }
                                break;

                            default:
                                showToast(getErrorDesc());
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast(e.getMessage());
                    }
                }
            };

            CoreUtil.subscribe(observable, subscriber);
            subscriberCenter.saveSubscription(EcOrderPriceApi.apiURI, subscriber);
        } else {
            // Same reply handling as the branch above, carried by a NormalSubscriber instead.
            NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
                @Override
                public void onNext(JSONObject jsonObject) {
                    try {
                        switch (getErrorCode()) {
                            case 0:
                                if (jsonObject != null) {
                                    jsonObject = decryptData(jsonObject);
                                    Log.d("LYP", "计算价格：" + JSONObjectInstrumentation.toString(jsonObject));
                                    mEcOrderPriceApi.response.fromJson(jsonObject);
                                    order_price = mEcOrderPriceApi.response.order_price;
                                    mEcOrderPriceApi.httpApiResponse.OnHttpResponse(mEcOrderPriceApi);
                                }
                                break;

                            default:
                                showToast(getErrorDesc());
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast(e.getMessage());
                    }
                }
            };

            CoreUtil.subscribe(observable, subscriber);
            subscriberCenter.saveSubscription(EcOrderPriceApi.apiURI, subscriber);
        }
    }
}
