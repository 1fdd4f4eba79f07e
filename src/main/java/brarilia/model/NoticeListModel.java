/*
 * Loads the site's notices, ten to a page, into the public notices list. getNotices asks for page
 * 1 and getNoticesMore asks for the page after the items held. Both feed load, which sends only
 * page and per_page. A good reply is parsed into the EcNoticeListApi held in mEcNoticeListApi,
 * merged into notices, and more is copied before the caller's HttpApiResponse gets that api
 * object.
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

import brarilia.protocol.EcNoticeListApi;
import brarilia.protocol.NOTICE;

/**
 * 公告: the site's notices, newest first, loaded page by page.
 */
public class NoticeListModel extends BaseModel {
    private EcNoticeListApi mEcNoticeListApi;
    public ArrayList<NOTICE> notices = new ArrayList<>();
    /**
     * Set from response.paged.more after each good reply.
     */
    public int more;
    /**
     * Sent as per_page and used as the divisor in getNoticesMore.
     */
    private int pageNum = 10;

    public NoticeListModel(Context context) {
        super(context);
    }

    public void getNotices(HttpApiResponse businessResponse) {
        load(businessResponse, 1);
    }

    public void getNoticesMore(HttpApiResponse businessResponse) {
        // With 10 notices held, 10 / 10 + 1 asks for page 2; with none held it asks for page 1
        // again.
        load(businessResponse, notices.size() / pageNum + 1);
    }

    /**
     * Page 1 replaces the list, a later page is appended to it.
     */
    private void load(HttpApiResponse businessResponse, final int page) {
        mEcNoticeListApi = new EcNoticeListApi();
        mEcNoticeListApi.request.page = page;
        mEcNoticeListApi.request.per_page = pageNum;
        mEcNoticeListApi.httpApiResponse = businessResponse;

        Map<String, Object> map = new HashMap<>();
        try {
            // If toJson throws, the stack trace is printed and an empty map is sent.
            map = Utils.transformJsonToMap(mEcNoticeListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcNoticeListApi.EcNoticeListService service = retrofit.create(EcNoticeListApi.EcNoticeListService.class);
        Observable<JSONObject> observable = service.getEcNoticeList(map);
        // Called with the apiURI key that saveSubscription uses below for the new subscriber.
        subscriberCenter.unSubscribe(EcNoticeListApi.apiURI);
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject data = decryptData(jsonObject);
                            mEcNoticeListApi.response.fromJson(data);
                            // Clearing comes after fromJson, so a parse failure keeps the old
                            // notices and shows the exception message instead.
                            if (page == 1) {
                                notices.clear();
                            }
                            notices.addAll(mEcNoticeListApi.response.notices);
                            more = mEcNoticeListApi.response.paged.more;
                            // On a nonzero error code this is skipped and getErrorDesc is shown as
                            // a toast.
                            mEcNoticeListApi.httpApiResponse.OnHttpResponse(mEcNoticeListApi);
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
        subscriberCenter.saveSubscription(EcNoticeListApi.apiURI, subscriber);
    }
}
