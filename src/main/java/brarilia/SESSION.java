/*
 * Keeps the signed-in user's session in the USER_DATA SharedPreferences file, behind a static
 * instance that init creates and then loads. Each setter writes its key through the shared editor
 * with apply, and some setters also update an in-memory field. Some getters read the preference
 * again and others return the field, so the two kinds can disagree until loadCache or a setter
 * runs. clear resets the login keys together in one apply.
 */
package brarilia;

import android.content.Context;
import android.content.SharedPreferences;

import appcore.utility.UserAppConst;

public class SESSION {

    /**
     * Every constructor call sets this, so the newest SESSION wins. It stays null, and getInstance
     * returns null, until a SESSION is built, normally through init.
     */
    private static SESSION instance = null;
    private SharedPreferences shared;
    private Context mContext;
    private SharedPreferences.Editor editor;


    /**
     * In-memory copies filled by loadCache; join_at defaults to "0", the same value clear writes.
     */
    private String token = "";
    private String join_at = "0";
    private String avater = "";
    private boolean isLogin;
    private boolean isAuthLogin;

    public SESSION(Context context) {
        shared = context.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
        editor = shared.edit();
        mContext = context;
        instance = this;
    }

    public static SESSION getInstance() {
        return instance;
    }

    /**
     * 初始化
     */
    public static void init(Context context) {
        // Building the object alone leaves the cached fields at their defaults; loadCache must
        // follow so that getJoinAt and getAuthAvater return the stored values.
        SESSION session = new SESSION(context);
        session.loadCache();
    }

    public static final String USER_INFO = "user_info";
    /**
     * 设置用户信息
     */
    public void setUserInfo(String user_info) {
        editor.putString(USER_INFO, user_info);
        editor.apply();
    }

    /**
     * 用户信息
     */
    public String getUserInfo() {
        return shared.getString(USER_INFO, "");
    }

    public void loadCache() {
        // Re-opens the preferences and the editor from the saved context, then reads each cached
        // key with the same defaults the getters use.
        shared = mContext.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
        editor = shared.edit();
        token = shared.getString(USER_TOKEN, "");
        isLogin = shared.getBoolean(IS_LOGIN, false);
        join_at = shared.getString(JOIN_AT, "0");
        isAuthLogin = shared.getBoolean(IS_AUTH_LOGIN, false);
        avater = shared.getString(AUTH_AVATER, "");
    }

    public static final String USER_TOKEN = "user_token";
    /**
     * 用户 Token
     */
    public void setToken(String token) {
        this.token = token;
        editor.putString(USER_TOKEN, token);
        editor.apply();
    }

    /**
     * 用户 Token
     */
    public String getToken() {
        // Reads the preference rather than the token field, so a value written by another SESSION,
        // or before loadCache ran, is still seen.
        return shared.getString(USER_TOKEN, "");
    }



    public static final String USER_ID = "user_id";
    /**
     * 用户 ID
     */
    public void setID(String id) {
        editor.putString(USER_ID, id);
        editor.apply();
    }

    /**
     * 用户 ID
     */
    public String getID() {
        return shared.getString(USER_ID, "");
    }

    public static final String IS_LOGIN = "isLogin";
    /**
     * 是否已登录
     */
    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
        editor.putBoolean(IS_LOGIN, isLogin);
        editor.apply();
    }

    /**
     * 是否已登录
     */
    public boolean getIsLogin() {
        return shared.getBoolean(IS_LOGIN, false);
    }

    public static final String IS_AUTH_LOGIN = "is_auth_login";

    public void setIsAuthLogin(boolean isAuthLogin) {
        this.isAuthLogin = isAuthLogin;
        editor.putBoolean(IS_AUTH_LOGIN, isAuthLogin);
        editor.apply();
    }

    public boolean getIsAuthLogin() {
        return shared.getBoolean(IS_AUTH_LOGIN, false);
    }

    public static final String JOIN_AT = "join_at";

    /**
     * 注册时间
     */
    public void setJoinAt(String join_at) {
        this.join_at = join_at;
        editor.putString(JOIN_AT, join_at);
        editor.apply();
    }

    /**
     * 注册时间
     */
    public String getJoinAt() {
        // Unlike getToken, this returns the field, which is "0" until loadCache or setJoinAt runs.
        return join_at;
    }

    /**
     * @desc 重置登录数据
     */
    public void clear() {
        // Writes five login keys in one batch applied at the end; USER_ID and AUTH_AVATER keep
        // their stored values.
        token = "";
        editor.putString(USER_INFO, "");
        editor.putString(USER_TOKEN, token);
        editor.putBoolean(IS_LOGIN, false);
        editor.putString(JOIN_AT, "0");
        editor.putBoolean(IS_AUTH_LOGIN, false);
        isLogin = false;
        join_at = "0";
        editor.apply();
    }

    public static final String AUTH_AVATER = "auth_avater";
    /**
     * 第三方登录头像
     */
    public void setAuthAvater(String aurhAvater) {
        this.avater = aurhAvater;
        editor.putString(AUTH_AVATER, aurhAvater);
        editor.apply();
    }

    /**
     * 第三方登录头像
     */
    public String getAuthAvater() {
        // Returns the cached field, read by loadCache and set by setAuthAvater.
        return avater;
    }
}
