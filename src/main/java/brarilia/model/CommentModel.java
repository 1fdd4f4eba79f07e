/*
 * Loads a product's reviews for one grade in pages of ten. commentList asks for page 1 and
 * replaces reviews; commentListMore works out the next page from the reviews held and appends to
 * them. Each builds a fresh EcReviewProductListApi, flattens its request into a map and subscribes
 * through a NormalSubscriber. On a zero error code it decrypts the body, parses it, updates
 * reviews and more, and calls the caller's HttpApiResponse with the api object. Both methods share
 * reviews, more and the api field, so the page commentListMore asks for only lines up when product
 * and grade match the commentList call before it.
 */
package brarilia.model;

import android.content.Context;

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

import brarilia.protocol.EcReviewProductListApi;
import brarilia.protocol.REVIEW;

/**
 * 商品评价
 */
public class CommentModel extends BaseModel {
    /**
     * Set anew by each call, and both subscribers read this field, so a reply is parsed into
     * whichever api object the latest call stored.
     */
    private EcReviewProductListApi mEcReviewProductListApi;
    /**
     * Page size: it is sent as per_page and is used to work out the next page number.
     */
    private int pageNum = 10;
    /**
     * Shared by both loaders: commentList clears it and commentListMore appends to it.
     */
    public ArrayList<REVIEW> reviews = new ArrayList<>();
    /**
     * Paging flag, copied from the reply's paged block after each successful load.
     */
    public int more;

    public CommentModel(Context context) {
        super(context);
    }

    /**
     * First page of the product's reviews of the given grade.
     */
    public void commentList(HttpApiResponse businessResponse, String product, int grade) {
        mEcReviewProductListApi = new EcReviewProductListApi();
        mEcReviewProductListApi.request.product = product;
        mEcReviewProductListApi.request.grade = grade;
        mEcReviewProductListApi.request.page = 1;
        mEcReviewProductListApi.request.per_page = pageNum;
        mEcReviewProductListApi.httpApiResponse = businessResponse;

        Map<String, Object> map = new HashMap<>();
        try {
            // On a JSONException the map stays empty and the request is sent with no product,
            // grade or paging fields.
            map = Utils.transformJsonToMap(mEcReviewProductListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcReviewProductListApi.EcReviewProductListService service = retrofit.create(EcReviewProductListApi.EcReviewProductListService.class);
        Observable<JSONObject> observable = service.getEcReviewProductList(map);
        // Releases any subscription saved under this endpoint's apiURI; the new one is saved under
        // the same key after subscribing, and both loaders use that key.
        subscriberCenter.unSubscribe(EcReviewProductListApi.apiURI);
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject data = decryptData(jsonObject);
                            mEcReviewProductListApi.response.fromJson(data);
                            // Clearing before addAll leaves only page 1 in the list after this
                            // call, whatever was loaded before.
                            reviews.clear();
                            reviews.addAll(mEcReviewProductListApi.response.reviews);
                            more = mEcReviewProductListApi.response.paged.more;
                            mEcReviewProductListApi.httpApiResponse.OnHttpResponse(mEcReviewProductListApi);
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
        subscriberCenter.saveSubscription(EcReviewProductListApi.apiURI, subscriber);
    }

    /**
     * The next page of the same reviews, appended to reviews.
     */
    public void commentListMore(HttpApiResponse businessResponse, String product, int grade) {
        mEcReviewProductListApi = new EcReviewProductListApi();
        mEcReviewProductListApi.request.product = product;
        mEcReviewProductListApi.request.grade = grade;
        // Integer division of the reviews held by the page size: 30 reviews ask for page 4.
        mEcReviewProductListApi.request.page = reviews.size() / pageNum + 1;
        mEcReviewProductListApi.request.per_page = pageNum;
        mEcReviewProductListApi.httpApiResponse = businessResponse;

        Map<String, Object> map = new HashMap<>();
        try {
            map = Utils.transformJsonToMap(mEcReviewProductListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcReviewProductListApi.EcReviewProductListService service = retrofit.create(EcReviewProductListApi.EcReviewProductListService.class);
        Observable<JSONObject> observable = service.getEcReviewProductList(map);
        subscriberCenter.unSubscribe(EcReviewProductListApi.apiURI);
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject data = decryptData(jsonObject);
                            mEcReviewProductListApi.response.fromJson(data);
                            // There is no clear here, so the new page's reviews follow those
                            // already held.
                            reviews.addAll(mEcReviewProductListApi.response.reviews);
                            more = mEcReviewProductListApi.response.paged.more;
                            mEcReviewProductListApi.httpApiResponse.OnHttpResponse(mEcReviewProductListApi);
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
        subscriberCenter.saveSubscription(EcReviewProductListApi.apiURI, subscriber);
    }
}
