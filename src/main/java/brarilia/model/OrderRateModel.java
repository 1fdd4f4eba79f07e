/*
 * Submits reviews for an order to the review service. getOrderRates puts the order id, the review
 * list and the anonymity flag into an EcOrderReviewApi request, turns it into a query map, and
 * subscribes with a ProgressSubscriber. A good reply is parsed into the api object's response and
 * passed to the caller. Nothing from the reply is stored in this model.
 */
package brarilia.model;

import android.app.Dialog;
import android.content.Context;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.EcOrderReviewApi;
import brarilia.protocol.ORDER_REVIEW;

/**
 * 评价订单
 */
public class OrderRateModel extends BaseModel {
    private EcOrderReviewApi mEcOrderReviewApi;

    public OrderRateModel(Context context) {
        super(context);
    }

    /**
     * The review list and is_anonymous are sent as given; this method does not check them.
     */
    public void getOrderRates(HttpApiResponse businessResponse, String orderId, ArrayList<ORDER_REVIEW> review, int is_anonymous, Dialog dialog) {
        mEcOrderReviewApi = new EcOrderReviewApi();
        mEcOrderReviewApi.request.order = orderId;
        mEcOrderReviewApi.request.review = review;
        mEcOrderReviewApi.request.is_anonymous = is_anonymous;
        mEcOrderReviewApi.httpApiResponse = businessResponse;

        Map<String, Object> map = new HashMap<>();
        try {
            // How the review list is laid out in the map is decided by toJson and
            // transformJsonToMap. If toJson throws, an empty map is sent.
            map = Utils.transformJsonToMap(mEcOrderReviewApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcOrderReviewApi.EcOrderReviewService service = retrofit.create(EcOrderReviewApi.EcOrderReviewService.class);
        Observable<JSONObject> observable = service.getEcOrderReview(map);
        // Called with the key that saveSubscription stores the new subscriber under below.
        subscriberCenter.unSubscribe(EcOrderReviewApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject data = decryptData(jsonObject);
                            mEcOrderReviewApi.response.fromJson(data);
                            // Runs only when the error code is 0 and the body is not null.
                            // Otherwise a toast, or nothing, follows.
                            mEcOrderReviewApi.httpApiResponse.OnHttpResponse(mEcOrderReviewApi);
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
        subscriberCenter.saveSubscription(EcOrderReviewApi.apiURI, subscriber);
    }
}
