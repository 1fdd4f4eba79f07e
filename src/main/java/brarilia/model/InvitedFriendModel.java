/*
 * Fetches the invite-a-friend data with no query parameters and parses the decrypted reply with
 * Gson into the public response field. getInvitedFriendData cancels any earlier request under
 * InvitedFriendApi.apiURI, subscribes a ProgressSubscriber and saves it under that key. On success
 * the listener receives the api object after response is set.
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

import brarilia.protocol.InvitedFriendApi;
import brarilia.protocol.InvitedFriendResponse;

public class InvitedFriendModel extends BaseModel{
    private InvitedFriendApi invitedFriendApi;

    /**
     * Null until the first successful reply; replaced whole each time.
     */
    public InvitedFriendResponse response;

    private Gson gson = new Gson();

    /**
     * 构造函数
     * @param context
     */
    public InvitedFriendModel(Context context) {
        super(context);
    }

    /**
     * 获取邀请好友
     */
    public void getInvitedFriendData(HttpApiResponse httpApiResponse){
        invitedFriendApi = new InvitedFriendApi();
        invitedFriendApi.httpApiResponse = httpApiResponse;
        // An empty map, so the request carries no parameters.
        Map<String,Object> map = new HashMap<>();
        InvitedFriendApi.InvitedFriendApiService service = retrofit.create(InvitedFriendApi.InvitedFriendApiService.class);
        Observable<JSONObject> observable = service.getInvitedFriend(map);
        // Cancels a still-pending earlier request, so only the newest reply is applied.
        subscriberCenter.unSubscribe(InvitedFriendApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {


            @Override
            public void onNext(JSONObject jsonObject) {
                // A non-zero code only shows the server's description; a null body with code 0 is
                // dropped, and neither case calls the listener.
                if (getErrorCode() == 0) {
                    if (jsonObject != null) {
                        jsonObject = decryptData(jsonObject);
                        Log.d("LYP", "邀请好友：" + jsonObject.toString());
                        response = gson.fromJson(jsonObject.toString(),InvitedFriendResponse.class);
                        // Runs after response is assigned, so the listener sees the new data.
                        invitedFriendApi.httpApiResponse.OnHttpResponse(invitedFriendApi);
                    }
                } else {
                    showToast(getErrorDesc());
                }

            }
        };
        CoreUtil.subscribe(observable, subscriber);
        // Saved under the same key so the next call can cancel it.
        subscriberCenter.saveSubscription(InvitedFriendApi.apiURI, subscriber);

    }
}
