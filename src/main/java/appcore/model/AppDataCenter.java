/*
 * Keeps the app's config, platform and feature settings in memory on one shared instance, and
 * copies them, along with several plain values, into a file cache. init builds that instance,
 * which registers itself, and then loads the three settings objects from the cache. Each settings
 * object is stored as JSON text, encrypted with XXTEA under AppDataKey and Base64-encoded; loading
 * reverses these steps, and the setters write through to the cache straight away. The is...Enable
 * methods turn feature fields into yes/no answers, and the social and LeanCloud ones also need a
 * non-empty app id in the config. Theme and splash lists, the splash refresh time and several
 * strings are stored without encryption, each under its own key.
 */
package appcore.model;

import android.content.Context;

import appcore.api.config.CONFIG;
import appcore.api.config.ENUM_PLATFORM_TYPE;
import appcore.api.config.FEATURE;
import appcore.api.config.PLATFORM;
import appcore.api.splash.SPLASH;
import appcore.api.theme.THEME;
import appcore.utility.FileCacheImpl;

import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;

import foundation.cache.wrapper.FileCacheException;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

import xxtea.XXTEA;

public class AppDataCenter {

    // 本地文件cache对应的key
    public static final String CONFIG_DATA = "config_data";
    public static final String PLATFORM_DATA = "platform_data";
    public static final String FEATURE_DATA = "feature_data";
    public static final String THEME_LIST = "theme_list";
    public static final String SPLASH_LIST = "splash_list";
    public static final String SPLASH_REFRESH_TIME = "splash_refresh_time";
    public static final String PRODUCT_CATEGORY = "product_category";
    public static final String INDEX = "index";
    public static final String RECOMMEND_PRODUCT = "recommend_product";
    public static final String DEFAULT_CARD = "default_card";
    public static final String PROFILE = "profile";
    public static final String REGION = "region";
    public static final String TELEPHONE = "telephone";
    public static final String SHARE_URL = "share_url";
    public static final String TERMS_URL = "terms_url";
    public static final String ABOUT_URL = "about_url";
    /**
     * This key and the three below it have a trailing space inside the quotes. Entries are written
     * and read under that exact string, so any other code that reads the same cache must use these
     * constants and not retype the literal.
     */
    public static final String SERVICE_URL = "service_url ";
    public static final String INTEGRATION_RULE = "integration_rule ";
    public static final String RATION_GOODS_RULE = "ration_goods_rule ";
    public static final String RATION_LIST_RULE = "ration_list_rule ";

    /**
     * Only the Context constructor sets this field. It stays null until such an object exists, and
     * each new one replaces the previous one.
     */
    private static AppDataCenter instance;
    /**
     * Passed to XXTEA when the three settings entries are decrypted on load. The no-argument
     * constructor leaves it null.
     */
    private Context mContext;
    private CONFIG mConfig;
    private PLATFORM mPlatform;
    private FEATURE mFeature;
    /**
     * These lists are the working copies that getThemeList and getSplashList refill from the
     * cache. The getters return these same list objects, so any change a caller makes to a
     * returned list also changes the list held here.
     */
    private ArrayList<THEME> mSimpleThemes = new ArrayList<>();
    private ArrayList<SPLASH> mSplashList = new ArrayList<>();
    /**
     * Held only in memory and never written to the cache, so it starts again as an empty string in
     * each new instance.
     */
    private String mSplashPath = "";

    /**
     * This constructor neither registers the shared instance nor stores a Context.
     */
    public AppDataCenter() {
    }

    /**
     * Registers this object as the shared instance before anything is loaded, so getInstance
     * already returns it while init is still loading.
     */
    public AppDataCenter(Context c) {
        instance = this;
        mContext = c;
    }

    /**
     * Loads config, then platform, then feature. Each load runs on its own, so a cache error in
     * one still lets the others run. The boolean results are ignored.
     */
    public static void init(Context c) {
        AppDataCenter adc = new AppDataCenter(c);
        adc.loadConfigCache();
        adc.loadPlatformCache();
        adc.loadFeatureCache();
    }

    /**
     * Returns whichever object the Context constructor registered last, or null if none has been
     * built. It never creates an instance, so init must run first.
     */
    public static AppDataCenter getInstance() {
        if (instance != null) return instance;
        if (instance != null) return instance;
        return instance;
    }

    public void setSplashPath(String splashPath) {
        mSplashPath = splashPath;
    }

    public String getSplashPath() {
        // Guards against null because setSplashPath stores any value it is given.
        return mSplashPath == null ? "" : mSplashPath;
    }

    public CONFIG getConfig() {
        return mConfig;
    }

    /**
     * Saves to the cache at once. If config is null, the field becomes null but the save step does
     * nothing, so the old cache entry stays and the next load brings it back.
     */
    public void setConfig(CONFIG config) {
        this.mConfig = config;
        saveConfigCache();
    }

    public PLATFORM getPlatform() {
        return mPlatform;
    }

    /**
     * Saves to the cache at once, like setConfig. A null platform leaves the earlier cached copy
     * in place.
     */
    public void setPlatform(PLATFORM platform) {
        this.mPlatform = platform;
        savePlatformCache();
    }

    public FEATURE getFeature() {
        return mFeature;
    }

    /**
     * Saves to the cache at once. A null feature clears only the in-memory field.
     */
    public void setFeature(FEATURE feature) {
        this.mFeature = feature;
        saveFeatureCache();
    }

    /**
     * This field is public and not final, so the key used is whatever it holds at the moment of
     * each save or load. The same value must be in place both when the settings are saved and when
     * they are loaded.
     */
    public static String AppDataKey = "getprogname()";

    /**
     * Turns the config into JSON, encrypts it to a Base64 string and stores it under CONFIG_DATA.
     * If mConfig is null, nothing is written.
     */
    public void saveConfigCache() {
        try {
            if (mConfig != null) {
                try {
                    JSONObject json = mConfig.toJson();
                    // A JSONObject is turned into text by the instrumentation helper, and that
                    // text is then encrypted with AppDataKey.
                    String encrypt_data = XXTEA.encryptToBase64String(!(json instanceof JSONObject)?json.toString(): JSONObjectInstrumentation.toString((JSONObject) json), AppDataKey);
                    FileCacheImpl.getInstance().put(CONFIG_DATA, encrypt_data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
    }


    /**
     * Example: with no CONFIG_DATA entry, the if block is skipped, mConfig becomes an empty CONFIG
     * and the method returns true. It returns false only when the cache throws.
     */
    public boolean loadConfigCache() {
        try {
            if (FileCacheImpl.getInstance().exists(CONFIG_DATA)) {
                String encrypt_data = FileCacheImpl.getInstance().get(CONFIG_DATA);
                // If decryption gives null, mConfig keeps its current value, which may be null;
                // the fallback below then covers the null case.
                String decrypt_data = XXTEA.decryptBase64StringToString(mContext,encrypt_data,AppDataKey);
                if (decrypt_data != null) {
                    // A new CONFIG is made before parsing, so if the text is not valid JSON,
                    // mConfig ends up as an empty CONFIG and not the value it held before.
                    mConfig = new CONFIG();
                    try {
                        JSONObject deJson = JSONObjectInstrumentation.init(decrypt_data);
                        mConfig.fromJson(deJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Ensures that a successful load never leaves mConfig null.
            if (mConfig == null) {
                mConfig = new CONFIG();
            }
            return true;
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Follows the same steps as loadConfigCache, using PLATFORM_DATA and mPlatform.
     */
    public boolean loadPlatformCache() {
        try {
            if (FileCacheImpl.getInstance().exists(PLATFORM_DATA)) {
                String encrypt_data = FileCacheImpl.getInstance().get(PLATFORM_DATA);
                String decrypt_data = XXTEA.decryptBase64StringToString(mContext,encrypt_data,AppDataKey);
                if (decrypt_data != null) {
                    mPlatform = new PLATFORM();
                    try {
                        JSONObject deJson = JSONObjectInstrumentation.init(decrypt_data);
                        mPlatform.fromJson(deJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (mPlatform == null) {
                mPlatform = new PLATFORM();
            }
            return true;
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The mirror of saveConfigCache for the platform settings. Nothing is written when mPlatform
     * is null or its JSON cannot be built.
     */
    public void savePlatformCache() {
        try {
            if (mPlatform != null) {
                try {
                    JSONObject json = mPlatform.toJson();
                    String encrypt_data = XXTEA.encryptToBase64String(!(json instanceof JSONObject)?json.toString(): JSONObjectInstrumentation.toString((JSONObject) json),AppDataKey);
                    FileCacheImpl.getInstance().put(PLATFORM_DATA, encrypt_data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same steps as loadConfigCache, using FEATURE_DATA and mFeature. A parse failure
     * leaves an empty FEATURE.
     */
    public boolean loadFeatureCache() {
        try {
            if (FileCacheImpl.getInstance().exists(FEATURE_DATA)) {
                String encrypt_data = FileCacheImpl.getInstance().get(FEATURE_DATA);
                String decrypt_data = XXTEA.decryptBase64StringToString(mContext, encrypt_data, AppDataKey);
                if (decrypt_data != null) {
                    mFeature = new FEATURE();
                    try {
                        JSONObject deJson = JSONObjectInstrumentation.init(decrypt_data);
                        mFeature.fromJson(deJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (mFeature == null) {
                mFeature = new FEATURE();
            }
            return true;
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Writes the encrypted feature JSON under FEATURE_DATA. A null mFeature leaves the cache as it
     * is.
     */
    public void saveFeatureCache() {
        try {
            if (mFeature != null) {
                try {
                    JSONObject json = mFeature.toJson();
                    String encrypt_data = XXTEA.encryptToBase64String(!(json instanceof JSONObject)?json.toString(): JSONObjectInstrumentation.toString((JSONObject) json),AppDataKey);
                    FileCacheImpl.getInstance().put(FEATURE_DATA, encrypt_data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
    }


    public boolean isB2B2CEnable() {
        // Compares the platform type code with the value of the B2B2C enum constant, and gives
        // false if the platform settings are not loaded.
        if (mPlatform != null && mPlatform.type == (ENUM_PLATFORM_TYPE.B2B2C.value())) {
            return true;
        }
        return false;
    }

    /**
     * This flag method and the single-field flag methods after it give false when mFeature is
     * null, so callers can use them before or after a failed load without checking for null
     * themselves.
     */
    public boolean isPayAlipayEnable() {
        if (mFeature != null && mFeature.pay_alipay) {
            return true;
        }
        return false;
    }

    public boolean isPayWeiXinEnable() {
        if (mFeature != null && mFeature.pay_weixin) {
            return true;
        }
        return false;
    }

    public boolean isPayUnionpayEnable() {
        if (mFeature != null && mFeature.pay_unionpay) {
            return true;
        }
        return false;
    }

    public boolean isMobileSigninEnable() {
        if (mFeature != null && mFeature.signin_mobile) {
            return true;
        }
        return false;
    }

    public boolean isDefaultSigninEnable() {
        if (mFeature != null && mFeature.signin_default) {
            return true;
        }
        return false;
    }

    public boolean isMobileSignupEnable() {
        if (mFeature != null && mFeature.signup_mobile) {
            return true;
        }
        return false;
    }

    public boolean isDefaultSignupEnable() {
        if (mFeature != null && mFeature.signup_default) {
            return true;
        }
        return false;
    }

    public boolean isMobileFindpassEnable() {
        if (mFeature != null && mFeature.findpass_mobile) {
            return true;
        }
        return false;
    }

    public boolean isDefaultFindpassEnable() {
        if (mFeature != null && mFeature.findpass_default) {
            return true;
        }
        return false;
    }

    public boolean isInvoiceEnable() {
        if (mFeature != null && mFeature.invoice) {
            return true;
        }
        return false;
    }

    public boolean isCashgiftEnable() {
        if (mFeature != null && mFeature.cashgift) {
            return true;
        }
        return false;
    }

    public boolean isScoreEnable() {
        if (mFeature != null && mFeature.score) {
            return true;
        }
        return false;
    }

    public boolean isCouponEnable() {
        if (mFeature != null && mFeature.coupon) {
            return true;
        }
        return false;
    }

    /**
     * Gives an empty string, never null, when the config, its LeanCloud section or the app id is
     * missing.
     */
    public String getLeanCloudId() {
        if (mConfig != null && mConfig.leancloud != null && mConfig.leancloud.app_id != null) {
            return mConfig.leancloud.app_id;
        }
        return "";
    }

    public String getLeanCloudKey() {
        if (mConfig != null && mConfig.leancloud != null && mConfig.leancloud.app_key != null) {
            return mConfig.leancloud.app_key;
        }
        return "";
    }

    /**
     * Both conditions must hold: the push feature must be on and a LeanCloud app id must be
     * non-empty. Example: with push true and app_id "", the length check fails and the method
     * returns false.
     */
    public boolean isLeanCloudPushEnable() {
        if (mFeature != null && mFeature.push) {
            if (mConfig != null && mConfig.leancloud != null && mConfig.leancloud.app_id != null && mConfig.leancloud.app_id.length() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the feature field pay_code.
     */
    public boolean isPayCodEnable() {
        if (mFeature != null && mFeature.pay_code) {
            return true;
        }
        return false;
    }

    /**
     * Uses the same two-part check as push: the statistics feature must be on and the LeanCloud
     * app id must be non-empty.
     */
    public boolean isLeanCloudStatisticsEnable() {
        if (mFeature != null && mFeature.statistics) {
            if (mConfig != null && mConfig.leancloud != null && mConfig.leancloud.app_id != null && mConfig.leancloud.app_id.length() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gives an empty string when any link in config, then bugly, then app_id is null.
     */
    public String getBuglyId() {
        if (mConfig != null && mConfig.bugly != null && mConfig.bugly.app_id != null) {
            return mConfig.bugly.app_id;
        }
        return "";
    }


    /**
     * Gives an empty string if the QQ section or its app id is missing.
     */
    public String getQQAppId() {
        if (mConfig != null && mConfig.qq_app != null && mConfig.qq_app.app_id != null) {
            return mConfig.qq_app.app_id;
        }
        return "";
    }

    /**
     * Gives an empty string if the QQ section or its secret is missing. It does not look at any
     * feature flag.
     */
    public String getQQAppSecret() {
        if (mConfig != null && mConfig.qq_app != null && mConfig.qq_app.app_secret != null) {
            return mConfig.qq_app.app_secret;
        }
        return "";
    }

    /**
     * QQ sign-in needs the signin_qq feature and a non-empty QQ app id. Only the app id is
     * checked; the secret is not.
     */
    public boolean isQQSigninEnable() {
        if (mFeature != null && mFeature.signin_qq) {
            if (mConfig != null && mConfig.qq_app != null && mConfig.qq_app.app_id != null && mConfig.qq_app.app_id.length() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same app-id check as QQ sign-in, but is driven by the share_qq feature.
     */
    public boolean isQQShareEnable() {
        if (mFeature != null && mFeature.share_qq) {
            if (mConfig != null && mConfig.qq_app != null && mConfig.qq_app.app_id != null && mConfig.qq_app.app_id.length() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gives an empty string if the WeChat section or its app id is missing.
     */
    public String getWeChatAppId() {
        if (mConfig != null && mConfig.wechat_app != null && mConfig.wechat_app.app_id != null) {
            return mConfig.wechat_app.app_id;
        }
        return "";
    }

    /**
     * Gives an empty string if the WeChat section or its secret is missing.
     */
    public String getWeChatAppSecret() {
        if (mConfig != null && mConfig.wechat_app != null && mConfig.wechat_app.app_secret != null) {
            return mConfig.wechat_app.app_secret;
        }
        return "";
    }

    /**
     * WeChat sign-in needs the signin_weixin feature and a non-empty WeChat app id.
     */
    public boolean isWeChatSigninEnable() {
        if (mFeature != null && mFeature.signin_weixin) {
            if (mConfig != null && mConfig.wechat_app != null && mConfig.wechat_app.app_id != null && mConfig.wechat_app.app_id.length() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * WeChat sharing needs the share_weixin feature and a non-empty WeChat app id.
     */
    public boolean isWeChatShareEnable() {
        if (mFeature != null && mFeature.share_weixin) {
            if (mConfig != null && mConfig.wechat_app != null && mConfig.wechat_app.app_id != null && mConfig.wechat_app.app_id.length() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gives an empty string if the Weibo section or its app id is missing.
     */
    public String getWeiboAppId() {
        if (mConfig != null && mConfig.weibo_app != null && mConfig.weibo_app.app_id != null) {
            return mConfig.weibo_app.app_id;
        }
        return "";
    }

    /**
     * Gives an empty string if the Weibo section or its secret is missing.
     */
    public String getWeiboAppSecret() {
        if (mConfig != null && mConfig.weibo_app != null && mConfig.weibo_app.app_secret != null) {
            return mConfig.weibo_app.app_secret;
        }
        return "";
    }

    /**
     * Gives an empty string if the qiniu section or its token is missing. Nothing here checks a
     * feature flag.
     */
    public String getQiNiuToken() {
        if (mConfig != null && mConfig.qiniu != null && mConfig.qiniu.token != null) {
            return mConfig.qiniu.token;
        }
        return "";
    }

    /**
     * Weibo sign-in needs the signin_weibo feature and a non-empty Weibo app id.
     */
    public boolean isWeibosigninEnable() {
        if (mFeature != null && mFeature.signin_weibo) {
            if (mConfig != null && mConfig.weibo_app != null && mConfig.weibo_app.app_id != null && mConfig.weibo_app.app_id.length() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Weibo sharing needs the share_weibo feature and a non-empty Weibo app id.
     */
    public boolean isWeiboShareEnable() {
        if (mFeature != null && mFeature.share_weibo) {
            if (mConfig != null && mConfig.weibo_app != null && mConfig.weibo_app.app_id != null && mConfig.weibo_app.app_id.length() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the feature field logistics.
     */
    public boolean isShippingEnable() {
        if (mFeature != null && mFeature.logistics) {
            return true;
        }
        return false;
    }

    /**
     * Reads the feature field address_default.
     */
    public boolean isAddressDefaultEnable() {
        if (mFeature != null && mFeature.address_default) {
            return true;
        }
        return false;
    }

    /**
     * A null list is ignored: neither the in-memory list nor the cache changes. Otherwise the
     * in-memory list is replaced first, and then the same items are stored.
     */
    public void setThemeList(ArrayList<THEME> arr) {
        if (arr != null) {
            mSimpleThemes.clear();
            mSimpleThemes.addAll(arr);

            try {
                // The list is stored as an Object array; getThemeList reads it back typed as
                // THEME.
                FileCacheImpl.getInstance().put(THEME_LIST, arr.toArray());
            } catch (FileCacheException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rereads the cache on every call, so the cached array takes priority over the in-memory list.
     * If there is no entry, it returns whatever setThemeList last stored, or an empty list.
     */
    public ArrayList<THEME> getThemeList() {
        try {
            if (FileCacheImpl.getInstance().exists(THEME_LIST)) {
                mSimpleThemes.clear();
                // Asks the cache for a THEME array, so the stored entries must match that class
                // for the read to work.
                THEME[] arr = FileCacheImpl.getInstance().getArray(THEME_LIST, THEME.class);
                Collections.addAll(mSimpleThemes, arr);
            }
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
        return mSimpleThemes;
    }

    /**
     * Works like setThemeList: null is ignored, and otherwise the in-memory list and then the
     * cache are replaced.
     */
    public void setSplashList(ArrayList<SPLASH> arr) {
        if (arr != null) {
            mSplashList.clear();
            mSplashList.addAll(arr);

            try {
                FileCacheImpl.getInstance().put(SPLASH_LIST, arr.toArray());
            } catch (FileCacheException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Like getThemeList, it refills the shared list from the cache on each call and returns that
     * list.
     */
    public ArrayList<SPLASH> getSplashList() {
        try {
            if (FileCacheImpl.getInstance().exists(SPLASH_LIST)) {
                mSplashList.clear();
                SPLASH[] arr = FileCacheImpl.getInstance().getArray(SPLASH_LIST, SPLASH.class);
                Collections.addAll(mSplashList, arr);
            }
        } catch (FileCacheException e) {
            e.printStackTrace();
        }

        return mSplashList;
    }

    /**
     * Stored as a long under its own key, without encryption.
     */
    public void setSplashRefreshTime(long refreshTime) {
        try {
            FileCacheImpl.getInstance().putLong(SPLASH_REFRESH_TIME, refreshTime);
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives 0 if the cache throws, so a reader should treat 0 as meaning no refresh time is known.
     */
    public long getSplashRefreshTime() {
        long refreshTime = 0;
        try {
            refreshTime = FileCacheImpl.getInstance().getLong(SPLASH_REFRESH_TIME);

        } catch (FileCacheException e) {
            e.printStackTrace();
        }

        return refreshTime;
    }

    /**
     * Stores the text as it is, without encryption or parsing.
     */
    public void setProductCategory(String strProductCategory) {
        try {
            FileCacheImpl.getInstance().put(PRODUCT_CATEGORY, strProductCategory);
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives null when there is no entry or the cache throws. The URL getters further down give an
     * empty string instead.
     */
    public String getProductCategory() {
        try {
            if (FileCacheImpl.getInstance().exists(PRODUCT_CATEGORY)) {
                return FileCacheImpl.getInstance().get(PRODUCT_CATEGORY);
            }
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Stores the index data string as it is, under INDEX.
     */
    public void setIndexData(String strIndexData) {
        try {
            FileCacheImpl.getInstance().put(INDEX, strIndexData);
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives null when INDEX is missing or cannot be read.
     */
    public String getIndexData() {
        try {
            if (FileCacheImpl.getInstance().exists(INDEX)) {
                return FileCacheImpl.getInstance().get(INDEX);
            }
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Stores the recommended-product string as it is.
     */
    public void setRecommendProductData(String recommendProduct) {
        try {
            FileCacheImpl.getInstance().put(RECOMMEND_PRODUCT, recommendProduct);
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives null when there is no recommended-product entry.
     */
    public String getRecommendProductData() {
        try {
            if (FileCacheImpl.getInstance().exists(RECOMMEND_PRODUCT)) {
                return FileCacheImpl.getInstance().get(RECOMMEND_PRODUCT);
            }
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Stores the string under DEFAULT_CARD, so the method name and the key name differ.
     */
    public void setDefaultData(String defaultData) {
        try {
            FileCacheImpl.getInstance().put(DEFAULT_CARD, defaultData);
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads DEFAULT_CARD and gives null when it is absent.
     */
    public String getDefaultData() {
        try {
            if (FileCacheImpl.getInstance().exists(DEFAULT_CARD)) {
                return FileCacheImpl.getInstance().get(DEFAULT_CARD);
            }
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes an empty string over the entry instead of removing it, so the key stays in the cache
     * with an empty value.
     */
    public void clearProfileData() {
        try {
            FileCacheImpl.getInstance().put(PROFILE, "");
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the profile string as it is, without encryption.
     */
    public void setProfileData(String strProfile) {
        try {
            FileCacheImpl.getInstance().put(PROFILE, strProfile);
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives null only when the key is absent or the cache throws. After clearProfileData it reads
     * back whatever the cache returns for the stored empty string.
     */
    public String getProfileData() {
        try {
            if (FileCacheImpl.getInstance().exists(PROFILE)) {
                return FileCacheImpl.getInstance().get(PROFILE);
            }
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setRegionData(String region) {
        try {
            FileCacheImpl.getInstance().put(REGION, region);
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
    }

    /**
     * From here on, the getters give an empty string, not null, when the entry is missing or
     * unreadable.
     */
    public String getRegionData() {
        try {
            if (FileCacheImpl.getInstance().exists(REGION)) {
                return FileCacheImpl.getInstance().get(REGION);
            }
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Stores the telephone string under TELEPHONE.
     */
    public void setTelephone(String telephone) {
        try {
            FileCacheImpl.getInstance().put(TELEPHONE, telephone);
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives an empty string when no telephone has been stored.
     */
    public String getTelephone() {
        try {
            if (FileCacheImpl.getInstance().exists(TELEPHONE)) {
                return FileCacheImpl.getInstance().get(TELEPHONE);
            }
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Stores the share link as it is.
     */
    public void setShareUrl(String share_url) {
        try {
            FileCacheImpl.getInstance().put(SHARE_URL, share_url);
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives an empty string when there is no share link.
     */
    public String getShareUrl() {
        try {
            if (FileCacheImpl.getInstance().exists(SHARE_URL)) {
                return FileCacheImpl.getInstance().get(SHARE_URL);
            }
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Stores the terms link as it is.
     */
    public void setTermsUrl(String terms_url) {
        try {
            FileCacheImpl.getInstance().put(TERMS_URL, terms_url);
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives an empty string when there is no terms link.
     */
    public String getTermsUrl() {
        try {
            if (FileCacheImpl.getInstance().exists(TERMS_URL)) {
                return FileCacheImpl.getInstance().get(TERMS_URL);
            }
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Stores the about link as it is.
     */
    public void setAboutUrl(String about_url) {
        try {
            FileCacheImpl.getInstance().put(ABOUT_URL, about_url);
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives an empty string when there is no about link.
     */
    public String getAboutUrl() {
        try {
            if (FileCacheImpl.getInstance().exists(ABOUT_URL)) {
                return FileCacheImpl.getInstance().get(ABOUT_URL);
            }
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
        return "";
    }

    //客服中心
    public void setServiceUrl(String setvice_url) {
        // Writes under SERVICE_URL, whose key ends with a space.
        try {
            FileCacheImpl.getInstance().put(SERVICE_URL, setvice_url);
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads with the same constant, so the trailing space in the key matches on both sides.
     */
    public String getServiceUrl() {
        try {
            if (FileCacheImpl.getInstance().exists(SERVICE_URL)) {
                return FileCacheImpl.getInstance().get(SERVICE_URL);
            }
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
        return "";
    }

    //业务规则
    public void setIntegrationRuleUrl(String integration_rule_url) {
        // Stores the rule link under INTEGRATION_RULE.
        try {
            FileCacheImpl.getInstance().put(INTEGRATION_RULE, integration_rule_url);
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives an empty string when no integration rule link has been stored.
     */
    public String getIntegrationRuleUrl() {
        try {
            if (FileCacheImpl.getInstance().exists(INTEGRATION_RULE)) {
                return FileCacheImpl.getInstance().get(INTEGRATION_RULE);
            }
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
        return "";
    }
    //返利商品规则
    public void setRationGoodsRuleUrl(String integration_rule_url) {
        // Stores under RATION_GOODS_RULE, even though the parameter is named after the integration
        // rule.
        try {
            FileCacheImpl.getInstance().put(RATION_GOODS_RULE, integration_rule_url);
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives an empty string when there is no entry under RATION_GOODS_RULE.
     */
    public String getRationGoodsRuleUrl() {
        try {
            if (FileCacheImpl.getInstance().exists(RATION_GOODS_RULE)) {
                return FileCacheImpl.getInstance().get(RATION_GOODS_RULE);
            }
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
        return "";
    }
    //额外返利商品
    public void setRationListRuleUrl(String integration_rule_url) {
        // Stores under RATION_LIST_RULE, even though the parameter shares the integration rule's
        // name.
        try {
            FileCacheImpl.getInstance().put(RATION_LIST_RULE, integration_rule_url);
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives an empty string when RATION_LIST_RULE is missing or the cache throws.
     */
    public String getRationListRuleUrl() {
        try {
            if (FileCacheImpl.getInstance().exists(RATION_LIST_RULE)) {
                return FileCacheImpl.getInstance().get(RATION_LIST_RULE);
            }
        } catch (FileCacheException e) {
            e.printStackTrace();
        }
        return "";
    }

}
