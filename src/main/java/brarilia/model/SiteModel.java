/*
 * Fetches site settings and copies the contact number and policy URLs into the shared
 * AppDataCenter before notifying the caller. getSite turns the api's request object into a query
 * map, creates the service from the inherited retrofit, and subscribes a NormalSubscriber saved
 * under EcSiteGetApi.apiURI. On success the decrypted JSON fills mEcSiteGetApi.response in place,
 * AppDataCenter is updated, and the listener on the api object is called last, so it already sees
 * the new values.
 */
package brarilia.model;

import android.content.Context;

import appcore.model.AppDataCenter;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.EcSiteGetApi;

/**
 * 获取站点信息 Model
 */
public class SiteModel extends BaseModel {
    private EcSiteGetApi mEcSiteGetApi;

    public SiteModel(Context mContext) {
        super(mContext);
    }

    /**
     * Unlike the order models this uses a NormalSubscriber rather than a ProgressSubscriber, and
     * parses with the response's own fromJson instead of Gson.
     */
    public void getSite(final HttpApiResponse businessResponse) {
        mEcSiteGetApi = new EcSiteGetApi();

        mEcSiteGetApi.httpApiResponse = businessResponse;
        // If converting the request to a map throws JSONException, map stays this empty HashMap
        // and the request is still sent without parameters.
        Map<String, Object> map = new HashMap<>();
        try {
            map = Utils.transformJsonToMap(mEcSiteGetApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EcSiteGetApi.EcSiteGetService ecSiteGetService = retrofit.create(EcSiteGetApi.EcSiteGetService.class);
        Observable<JSONObject> observable = ecSiteGetService.getEcSiteGet(map);
        // Drops the earlier subscription for this apiURI before subscribing again; the new
        // subscriber is saved under the same key afterwards.
        subscriberCenter.unSubscribe(EcSiteGetApi.apiURI);
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {
            @Override
            public void onNext(JSONObject jsonObject) {
                try {
                    if (getErrorCode() == 0) {
                        if (null != jsonObject) {
                            jsonObject = decryptData(jsonObject);
                            // Fills the existing response object rather than creating a new one; a
                            // JSONException here is caught below, toasted with its message, and
                            // the listener is not called.
                            mEcSiteGetApi.response.fromJson(jsonObject);
                            // All eight settings are stored only when site_info and telephone are
                            // both present; the URL fields are copied as they are, even if null.
                            if(mEcSiteGetApi.response.site_info != null && mEcSiteGetApi.response.site_info.telephone != null){
                                AppDataCenter.getInstance().setTelephone(mEcSiteGetApi.response.site_info.telephone);
                                AppDataCenter.getInstance().setShareUrl(mEcSiteGetApi.response.site_info.share_url);
                                AppDataCenter.getInstance().setTermsUrl(mEcSiteGetApi.response.site_info.terms_url);
                                AppDataCenter.getInstance().setAboutUrl(mEcSiteGetApi.response.site_info.about_url);
                                AppDataCenter.getInstance().setServiceUrl(mEcSiteGetApi.response.site_info.service_url);
                                AppDataCenter.getInstance().setIntegrationRuleUrl(mEcSiteGetApi.response.site_info.integration_rule);
                                AppDataCenter.getInstance().setRationGoodsRuleUrl(mEcSiteGetApi.response.site_info.ration_goods_rule);
                                AppDataCenter.getInstance().setRationListRuleUrl(mEcSiteGetApi.response.site_info.ration_list_rule);
                            }
                            // Runs whenever the code is zero and the body is non-null, even when
                            // site_info was missing and AppDataCenter was left unchanged.
                            mEcSiteGetApi.httpApiResponse.OnHttpResponse(mEcSiteGetApi);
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
        subscriberCenter.saveSubscription(EcSiteGetApi.apiURI, subscriber);
    }
}
