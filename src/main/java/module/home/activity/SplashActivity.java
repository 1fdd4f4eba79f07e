package module.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import appcore.api.config.EcConfigGetApi;

import com.beitaimaoyi.xinlingshou.R;

import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import brarilia.model.ConfigInfoModel;
import brarilia.model.PushUpdateModel;
import brarilia.model.SiteModel;

import uikit.component.BaseActivity;

/**
 * Launcher. Fetches the app config, the site info and the push device update, and opens the main
 * screen once the config has come. Offline, or when the server does not answer in time, the main
 * screen opens with the config cached by an earlier start.
 */
public class SplashActivity extends BaseActivity implements HttpApiResponse {

    private static final long CONFIG_WAIT = 3000;

    private ConfigInfoModel mConfigInfoModel;
    private SiteModel mSiteModel;
    private PushUpdateModel mPushUpdateModel;
    private Handler mHandler = new Handler();
    private boolean mMainStarted;

    private Runnable mStartMain = new Runnable() {
        @Override
        public void run() {
            startMain();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        if (NetUtil.checkNet(this)) {
            mConfigInfoModel = new ConfigInfoModel(this);
            mSiteModel = new SiteModel(this);
            mPushUpdateModel = new PushUpdateModel(this);
            mConfigInfoModel.getConfigInfo(this);
            mSiteModel.getSite(this);
            mPushUpdateModel.pushUpade(this);
            mHandler.postDelayed(mStartMain, CONFIG_WAIT);
        } else {
            startMain();
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // AppDataCenter holds the new config by the time this reply arrives.
        if (api.getClass() == EcConfigGetApi.class) {
            startMain();
        }
    }

    private void startMain() {
        if (mMainStarted) {
            return;
        }
        mMainStarted = true;
        mHandler.removeCallbacks(mStartMain);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(mStartMain);
    }
}
