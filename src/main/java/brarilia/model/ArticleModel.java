/*
 * Fetches one page of articles for a given id through a Retrofit service. On success it replaces
 * the public articles list and the more flag, then calls the supplied HttpApiResponse. The request
 * object is turned into a query map, and any earlier request under the same API URI is cancelled.
 * The new subscriber is saved so that it can be cancelled in turn.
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

import brarilia.protocol.ARTICLE;
import brarilia.protocol.EcArticleListApi;

public class ArticleModel extends BaseModel {
    public ArrayList<ARTICLE> articles = new ArrayList<>();
    public int more;
    /**
     * Page size sent with every request; since page is always 1, at most this many articles are
     * loaded.
     */
    private int mPageNum = 100;
    private EcArticleListApi mEcArticleListApi;

    public ArticleModel(Context context) {
        super(context);
    }

    public void article(HttpApiResponse processor, String code, Dialog pDialog) {

        mEcArticleListApi = new EcArticleListApi();
        mEcArticleListApi.request.id = code;
        mEcArticleListApi.request.page = 1;
        mEcArticleListApi.request.per_page = mPageNum;
        mEcArticleListApi.httpApiResponse = processor;

        Map<String, Object> map = new HashMap<>();
        // If toJson fails, the empty map is sent and the request goes out without parameters.
        try {
            map = Utils.transformJsonToMap(mEcArticleListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcArticleListApi.EcArticleListService myService = retrofit.create(EcArticleListApi.EcArticleListService.class);
        Observable<JSONObject> ipsObs = myService.getEcArticleList(map);
        subscriberCenter.unSubscribe(EcArticleListApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    // A non-zero error code shows its description as a toast, and the processor is
                    // not called.
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject data = decryptData(jsonObject);
                            mEcArticleListApi.response.fromJson(data);
                            // Clearing before addAll replaces the previous result instead of
                            // appending to it.
                            articles.clear();
                            articles.addAll(mEcArticleListApi.response.articles);
                            more = mEcArticleListApi.response.paged.more;
                            mEcArticleListApi.httpApiResponse.OnHttpResponse(mEcArticleListApi);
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
        CoreUtil.subscribe(ipsObs, subscriber);
        subscriberCenter.saveSubscription(EcArticleListApi.apiURI, subscriber);
    }
}
