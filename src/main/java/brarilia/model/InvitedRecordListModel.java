/*
 * Fetches the invitation record list with no query parameters and parses the decrypted reply with
 * Gson into the public bean field as an InvitedRecordListRespone. getInvitedRecordData cancels any
 * earlier request under InvitedRecordListApi.apiURI, subscribes a ProgressSubscriber and saves it
 * under that key. The listener is then given the api object once bean is set.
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

import brarilia.protocol.InvitedRecordListApi;
import brarilia.protocol.InvitedRecordListRespone;

public class InvitedRecordListModel extends BaseModel{
    private InvitedRecordListApi invitedRecordApi;
    /**
     * Null until the first success; each reply replaces it whole.
     */
    public InvitedRecordListRespone bean;

    private Gson gson = new Gson();

    /**
     * 构造函数
     * @param context
     */
    public InvitedRecordListModel(Context context) {
        super(context);
    }

    /**
     * 获取邀请记录
     * @param httpApiResponse
     */

    public void getInvitedRecordData(HttpApiResponse httpApiResponse) {
        invitedRecordApi = new InvitedRecordListApi();
        invitedRecordApi.httpApiResponse = httpApiResponse;
        // Left empty: the request sends no parameters.
        Map<String, Object> map = new HashMap<>();
        InvitedRecordListApi.InvitedRecordListApiService service = retrofit.create(InvitedRecordListApi.InvitedRecordListApiService.class);
        Observable<JSONObject> observable = service.getInvitedRecordList(map);
        // Only one request per apiURI stays live, so a late reply from an earlier call is not
        // applied.
        subscriberCenter.unSubscribe(InvitedRecordListApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {


            @Override
            public void onNext(JSONObject jsonObject) {
                // Error codes show a toast without notifying the listener; a null body with code 0
                // is silently ignored.
                if (getErrorCode() == 0) {
                    if (jsonObject != null) {
                        jsonObject = decryptData(jsonObject);
                        Log.d("LYP", "邀请记录：" + jsonObject.toString());
                        bean = gson.fromJson(jsonObject.toString(),InvitedRecordListRespone.class);
                        // Called after bean is assigned, so the listener reads the fresh list.
                        invitedRecordApi.httpApiResponse.OnHttpResponse(invitedRecordApi);
                    }
                } else {
                    showToast(getErrorDesc());
                }

            }
        };
        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(InvitedRecordListApi.apiURI, subscriber);
    }
}
