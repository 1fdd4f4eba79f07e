/*
 * Sends a code value and, on error code 0, reads the returned code from the decrypted reply's
 * "data" object into the static code field before notifying the caller. The request follows the
 * clear, subscribe and save sequence, keyed by RequestCodeApi.apiURI.
 */
package brarilia.model;

import android.content.Context;
import android.util.Log;

import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.RequestCodeApi;

public class RequestCodeModel extends BaseModel {
    private RequestCodeApi codeApi;
    /**
     * Static, so the last received code is shared by every RequestCodeModel instance and can be
     * read without one. It stays null until the first success.
     */
    public static String code;

    public RequestCodeModel(Context context) {
        super(context);
    }

    /**
     * requestCode is sent under the key "code", the same name the reply uses for the returned
     * value.
     */
    public void getCode(HttpApiResponse httpApiResponse, String requestCode) {
        codeApi = new RequestCodeApi();
        codeApi.httpApiResponse = httpApiResponse;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("code", requestCode);

        RequestCodeApi.RequestCodeService service = retrofit.create(RequestCodeApi.RequestCodeService.class);
        Observable<JSONObject> observable = service.getRationAddValue(map);
        subscriberCenter.unSubscribe(RequestCodeApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            jsonObject = decryptData(jsonObject);
                            JSONObject jb = jsonObject.getJSONObject("data");
                            // getJSONObject and getString throw JSONException when "data" or its
                            // "code" is absent. In that case code keeps its earlier value and the
                            // listener is not called.
                            code = jb.getString("code");

                            Log.d("LYP", "邀请码：" + code+"：：："+jsonObject.toString());
                            // The listener runs after code is set, so it can read
                            // RequestCodeModel.code directly.
                            codeApi.httpApiResponse.OnHttpResponse(codeApi);
                        }
                    } else {
                        showToast(getErrorDesc());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("LYP", "错误：" + e.toString());
                }

            }
        };


        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(RequestCodeApi.apiURI, subscriber);
    }
}
