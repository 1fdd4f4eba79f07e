/*
 * Requests one page of the integral shop list using the caller's page and per_page, and parses the
 * decrypted reply with Gson into integralShopListBean. Any earlier request under the same apiURI
 * is cancelled before a ProgressSubscriber is subscribed and saved. The listener receives the api
 * object only after the bean has been replaced.
 */
package brarilia.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import appcore.utility.UserAppConst;

import com.google.gson.Gson;

import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.ProgressSubscriber;

import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.IntegralShaopListApi;
import brarilia.protocol.IntegralShopListBean;

public class IntegralShaopListModel extends BaseModel{
    private IntegralShaopListApi integralShaopListApi;

    /**
     * Starts as a default-constructed bean, so it is non-null before the first reply; each success
     * swaps in a newly parsed object.
     */
    public IntegralShopListBean integralShopListBean = new IntegralShopListBean();

    private Gson gson = new Gson();

    private SharedPreferences mShared;

    /**
     * 构造函数
     * @param context
     */
    public IntegralShaopListModel(Context context) {
        super(context);
        // Opens the private preferences file named by UserAppConst.USER_DATA.
        mShared = context.getSharedPreferences(UserAppConst.USER_DATA,
                Context.MODE_PRIVATE);
    }


    /**
     * Page and per_page go into the query unchanged; the whole page is replaced on each call,
     * never appended.
     */
    public void getIntegralShaopList(HttpApiResponse httpApiResponse, int page, int per_page) {
        integralShaopListApi = new IntegralShaopListApi();
        integralShaopListApi.httpApiResponse = httpApiResponse;

        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("per_page", per_page);
        IntegralShaopListApi.IntegralShaopListApiService service = retrofit.create(IntegralShaopListApi.IntegralShaopListApiService.class);

        Observable<JSONObject> observable = service.getIntegralShaopList(map);
        // Cancelling first means only the latest page request can update the bean.
        subscriberCenter.unSubscribe(IntegralShaopListApi.apiURI);
        ProgressSubscriber<JSONObject> subscriber = new ProgressSubscriber<JSONObject>(mContext) {


            @Override
            public void onNext(JSONObject jsonObject) {
                // A non-zero code shows a toast and the listener is not called; a null body is
                // ignored.
                if (getErrorCode() == 0) {
                    if (jsonObject != null) {
                        jsonObject = decryptData(jsonObject);
                        Log.d("LYP", "积分商城：" + jsonObject.toString());
                        integralShopListBean = gson.fromJson(jsonObject.toString(), IntegralShopListBean.class);
                        // Called after assignment, so the listener reads the new page.
                        integralShaopListApi.httpApiResponse.OnHttpResponse(integralShaopListApi);
                        }
                } else {
                    showToast(getErrorDesc());
                }

            }
        };

        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(IntegralShaopListApi.apiURI, subscriber);

    }
}
