package bootstrap.appContainer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import appcore.api.config.FEATURE;
import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;
import appcore.utility.EnviromentConfig;
import appcore.utility.FileCacheImpl;
import appcore.utility.UserAppConst;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.avos.avoscloud.AVOSCloud;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.tencent.bugly.crashreport.CrashReport;

import foundation.cache.wrapper.FileCacheException;

import java.util.Locale;
import java.util.UUID;

import brarilia.SESSION;
import brarilia.UserAgent;
import brarilia.model.BaseModel;

/**
 * The Application: sets up, in the order they depend on each other, the server address, the
 * preference names, the file cache, the session, the app data, the request headers, the theme,
 * the image loader and the vendor SDKs that the cached config switches on.
 */
public class ElephantApp extends Application {

    private static ElephantApp instance;

    /**
     * Null until onCreate has run.
     */
    public static ElephantApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // The server in use (a saved preview server wins), then the preference names that
        // belong to it.
        BaseModel.BaseUrl = EnviromentConfig.getServerUrl();
        UserAppConst.init();
        // The file cache comes before AppDataCenter, which reads its caches from it.
        try {
            new FileCacheImpl(this);
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
        SESSION.init(this);
        AppDataCenter.init(this);
        initUserAgent();
        ThemeCenter.getInstance();
        Fresco.initialize(this);
        initVendorSdks();
    }

    private void initUserAgent() {
        UserAgent userAgent = UserAgent.getInstance();
        userAgent.lang = Locale.getDefault().getLanguage();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        userAgent.width = metrics.widthPixels;
        userAgent.height = metrics.heightPixels;
        // One id per installation, made on the first start and kept with the device data.
        SharedPreferences appData = getSharedPreferences(UserAppConst.APP_DATA, Context.MODE_PRIVATE);
        String udid = appData.getString("udid", "");
        if (udid.length() == 0) {
            udid = UUID.randomUUID().toString();
            appData.edit().putString("udid", udid).commit();
        }
        userAgent.UDID = udid;
        try {
            userAgent.ver = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The SDKs start from the config cached by the last start; a first start has none, so they
     * start from the next one.
     */
    private void initVendorSdks() {
        AppDataCenter appDataCenter = AppDataCenter.getInstance();
        if (appDataCenter.isLeanCloudPushEnable() || appDataCenter.isLeanCloudStatisticsEnable()) {
            AVOSCloud.initialize(this, appDataCenter.getLeanCloudId(), appDataCenter.getLeanCloudKey());
        }
        FEATURE feature = appDataCenter.getFeature();
        if (feature != null && feature.push) {
            PushServiceFactory.init(this);
            CloudPushService pushService = PushServiceFactory.getCloudPushService();
            pushService.register(this, new CommonCallback() {
                @Override
                public void onSuccess(String response) {
                    Log.d("LYP", "推送注册成功：" + response);
                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {
                    Log.d("LYP", "推送注册失败：" + errorCode + "::" + errorMessage);
                }
            });
        }
        if (!TextUtils.isEmpty(appDataCenter.getBuglyId())) {
            CrashReport.initCrashReport(getApplicationContext(), appDataCenter.getBuglyId(), false);
        }
    }
}
