/*
 * Loads system or logistics messages, chosen by type, ten to a page, into the public messages
 * list. getMessages starts at page 1 and getMessagesMore derives the next page from the list size.
 * Both go through load, which fills an EcMessageListApi request, turns it into a query map and
 * subscribes. A good reply is parsed, merged into messages, and more is set before the caller's
 * HttpApiResponse is called.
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

import brarilia.protocol.MESSAGE;
import brarilia.protocol.EcMessageListApi;

/**
 * 消息: the system messages (type 1) or the user's logistics messages (type 2), loaded page by page.
 */
public class MessageListModel extends BaseModel {
    private EcMessageListApi mEcMessageListApi;
    public ArrayList<MESSAGE> messages = new ArrayList<>();
    /**
     * Copied from response.paged.more on each good reply.
     */
    public int more;
    private int pageNum = 10;

    public MessageListModel(Context context) {
        super(context);
    }

    public void getMessages(HttpApiResponse businessResponse, int type) {
        load(businessResponse, type, 1);
    }

    public void getMessagesMore(HttpApiResponse businessResponse, int type) {
        // The type is not part of the count, so the caller must pass the same type as for page 1:
        // 20 messages held ask for page 3.
        load(businessResponse, type, messages.size() / pageNum + 1);
    }

    /**
     * Page 1 replaces the list, a later page is appended to it.
     */
    private void load(HttpApiResponse businessResponse, int type, final int page) {
        mEcMessageListApi = new EcMessageListApi();
        mEcMessageListApi.request.type = type;
        mEcMessageListApi.request.page = page;
        mEcMessageListApi.request.per_page = pageNum;
        mEcMessageListApi.httpApiResponse = businessResponse;

        Map<String, Object> map = new HashMap<>();
        try {
            // On a JSONException the empty map is kept and the request still goes out.
            map = Utils.transformJsonToMap(mEcMessageListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcMessageListApi.EcMessageListService service = retrofit.create(EcMessageListApi.EcMessageListService.class);
        Observable<JSONObject> observable = service.getEcMessageList(map);
        subscriberCenter.unSubscribe(EcMessageListApi.apiURI);
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            JSONObject data = decryptData(jsonObject);
                            mEcMessageListApi.response.fromJson(data);
                            // The page is captured as final, so the subscriber knows when the
                            // reply arrives whether to replace the list or append to it.
                            if (page == 1) {
                                messages.clear();
                            }
                            messages.addAll(mEcMessageListApi.response.messages);
                            more = mEcMessageListApi.response.paged.more;
                            // Called after messages and more are set; when the error code is not
                            // 0, only a toast is shown and the caller is not called.
                            mEcMessageListApi.httpApiResponse.OnHttpResponse(mEcMessageListApi);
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
        subscriberCenter.saveSubscription(EcMessageListApi.apiURI, subscriber);
    }
}
