/*
 * Loads app configuration from the server and publishes it to the AppDataCenter singleton.
 * getConfigInfo turns the default EcConfigGetApi request into a parameter map and creates the
 * Retrofit service. It then subscribes a NormalSubscriber, replacing the subscriberCenter entry
 * under EcConfigGetApi.apiURI. On success the reply goes through decryptConfigData rather than
 * decryptData and is parsed into the response. Its config, platform and feature parts are stored
 * before the listener is told.
 */
package brarilia.model;

import android.content.Context;
import android.util.Log;

import appcore.api.config.CONFIG;
import appcore.api.config.EcConfigGetApi;
import appcore.api.config.FEATURE;
import appcore.api.config.PLATFORM;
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

public class ConfigInfoModel extends BaseModel {

    private EcConfigGetApi mEcConfigGetApi;

    public ConfigInfoModel(Context context) {
        super(context);
    }

    public void getConfigInfo(final HttpApiResponse httpApiResponse){

        mEcConfigGetApi = new EcConfigGetApi();

        mEcConfigGetApi.httpApiResponse = httpApiResponse;

        Map<String,Object> params = new HashMap<>();

        try {
            // No request fields are set before this, so the map comes from the request's default
            // state; a JSONException leaves it empty.
            params = Utils.transformJsonToMap(mEcConfigGetApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EcConfigGetApi.EcConfigGetService service = retrofit.create(EcConfigGetApi.EcConfigGetService.class);

        Observable<JSONObject> ob =  service.getEcConfigGet(params);

        subscriberCenter.unSubscribe(EcConfigGetApi.apiURI);
        NormalSubscriber<JSONObject> subscriber = new NormalSubscriber<JSONObject>(mContext) {

            @Override
            public void onNext(JSONObject jsonObject) {

                JSONObject resultStream = null;

                try {

                    if (getErrorCode() == 0) {
                        if (jsonObject != null) {
                            resultStream = decryptConfigData(jsonObject);

                            Log.d("LYP","app展示：" + resultStream.toString());


                            mEcConfigGetApi.response.fromJson((resultStream));

                            CONFIG config = mEcConfigGetApi.response.config;

                            PLATFORM platform = mEcConfigGetApi.response.platform;
                            FEATURE feature = mEcConfigGetApi.response.feature;


                            // All three values are stored before OnHttpResponse, so code run by
                            // the listener already sees them through AppDataCenter.
                            AppDataCenter.getInstance().setConfig(config);
                            AppDataCenter.getInstance().setPlatform(platform);
                            AppDataCenter.getInstance().setFeature(feature);

                            mEcConfigGetApi.httpApiResponse.OnHttpResponse(mEcConfigGetApi);

                        }
                    } else {
                        showToast(getErrorDesc());
                    }


                } catch (JSONException e) {
                    // A parse failure is only printed; AppDataCenter keeps its earlier values and
                    // the listener is not called.
                    e.printStackTrace();
                }
            }
        };

        CoreUtil.subscribe(ob, subscriber);
        subscriberCenter.saveSubscription(EcConfigGetApi.apiURI, subscriber);
    }

}
