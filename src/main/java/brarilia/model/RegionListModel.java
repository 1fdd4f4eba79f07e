/*
 * Downloads the region tree and stores its regions array as JSON text through AppDataCenter, then
 * calls back the caller's HttpApiResponse. The request carries no parameters. On error code 0 the
 * array is taken from the decrypted reply. Any other code shows the server's error text and leaves
 * the stored data as it was.
 */
package brarilia.model;

import android.content.Context;

import appcore.model.AppDataCenter;

import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.EcRegionListApi;

/**
 * 地区列表. The tree is kept as JSON text in AppDataCenter's region cache, which the address
 * editor reads first.
 */
public class RegionListModel extends BaseModel {
    private EcRegionListApi mEcRegionListApi;

    public RegionListModel(Context context) {
        super(context);
    }

    public void getRegions(HttpApiResponse businessResponse) {
        mEcRegionListApi = new EcRegionListApi();
        mEcRegionListApi.httpApiResponse = businessResponse;

        // No request object is serialised; the service is called with this empty map.
        Map<String, Object> map = new HashMap<>();
        EcRegionListApi.EcRegionListService service = retrofit.create(EcRegionListApi.EcRegionListService.class);
        Observable<JSONObject> observable = service.getRegions(map);
        // Uses the same key as saveSubscription below, so a new call takes over the previous
        // call's subscriber slot.
        subscriberCenter.unSubscribe(EcRegionListApi.apiURI);
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                if (getErrorCode() == 0) {
                    if (jsonObject != null) {
                        // optJSONArray returns null when the key is missing or is not an array.
                        JSONArray regions = decryptData(jsonObject).optJSONArray("regions");
                        // A null array is stored as "[]", so the stored text is either the
                        // server's array or an empty array.
                        AppDataCenter.getInstance().setRegionData(regions == null ? "[]" : regions.toString());
                        mEcRegionListApi.httpApiResponse.OnHttpResponse(mEcRegionListApi);
                    }
                } else {
                    showToast(getErrorDesc());
                }
            }
        };
        CoreUtil.subscribe(observable, subscriber);
        subscriberCenter.saveSubscription(EcRegionListApi.apiURI, subscriber);
    }
}
