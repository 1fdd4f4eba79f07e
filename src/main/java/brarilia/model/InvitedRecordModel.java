/*
 * Fetches the invitation record data with no query parameters and parses the decrypted reply with
 * Gson into the public bean field as an InvitedRecordBean. getInvitedRecordData cancels any
 * earlier request under InvitedRecordApi.apiURI, then subscribes a ProgressSubscriber and saves it
 * under that key. The listener receives the api object after bean is replaced.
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

import brarilia.protocol.InvitedRecordApi;
import brarilia.protocol.InvitedRecordBean;

public class InvitedRecordModel extends BaseModel{
    private InvitedRecordApi invitedRecordApi;
    /**
     * Null until the first successful reply; replaced whole each time.
     */
    public InvitedRecordBean bean;

    private Gson gson = new Gson();

    /**
     * 构造函数
     * @param context
     */
    public InvitedRecordModel(Context context) {
        super(context);
    }

    /**
     * 获取邀请记录
     * @param httpApiResponse
     */
    public void getInvitedRecordData(HttpApiResponse httpApiResponse){
        invitedRecordApi = new InvitedRecordApi();
        invitedRecordApi.httpApiResponse = httpApiResponse;
        // An empty map, so the request carries no parameters.
        Map<String, Object> map = new HashMap<>();
        InvitedRecordApi.InvitedRecordApiService service = retrofit.create(InvitedRecordApi.InvitedRecordApiService.class);
        Observable<JSONObject> observable = service.getInvitedRecord(map);
        // Cancelling first leaves only the newest request able to set bean.
        subscriberCenter.unSubscribe(InvitedRecordApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {


            @Override
            public void onNext(JSONObject jsonObject) {
                // A non-zero code shows the server's error text; a null body with code 0 does
                // nothing, and the listener is not called in either case.
                if (getErrorCode() == 0) {
                    if (jsonObject != null) {
                        jsonObject = decryptData(jsonObject);
                        Log.d("LYP", "邀请记录：" + jsonObject.toString());
                        bean = gson.fromJson(jsonObject.toString(),InvitedRecordBean.class);
                        // Called after assignment, so the listener sees the new record data.
                        invitedRecordApi.httpApiResponse.OnHttpResponse(invitedRecordApi);
                    }
                } else {
                    showToast(getErrorDesc());
                }

            }
        };
        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(InvitedRecordApi.apiURI, subscriber);

    }
}
