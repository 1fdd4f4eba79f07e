package appcore.api.config;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方配置 ("config" of the config answer), cached by AppDataCenter:
 * {"leancloud": {"app_id", "app_key"}, "bugly": {"app_id"}, "qq_app": {"app_id", "app_secret"},
 * "wechat_app": {...}, "weibo_app": {...}, "qiniu": {"token"}}. Every key is optional.
 */
public class CONFIG implements Serializable {

    public LEANCLOUD leancloud;
    public BUGLY bugly;
    public SOCIAL_APP qq_app;
    public SOCIAL_APP wechat_app;
    public SOCIAL_APP weibo_app;
    public QINIU qiniu;

    /**
     * A null json leaves every field as it was; otherwise each nested object is new, even when
     * its key is missing.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        LEANCLOUD leancloud = new LEANCLOUD();
        leancloud.fromJson(json.optJSONObject("leancloud"));
        this.leancloud = leancloud;
        BUGLY bugly = new BUGLY();
        bugly.fromJson(json.optJSONObject("bugly"));
        this.bugly = bugly;
        SOCIAL_APP qq_app = new SOCIAL_APP();
        qq_app.fromJson(json.optJSONObject("qq_app"));
        this.qq_app = qq_app;
        SOCIAL_APP wechat_app = new SOCIAL_APP();
        wechat_app.fromJson(json.optJSONObject("wechat_app"));
        this.wechat_app = wechat_app;
        SOCIAL_APP weibo_app = new SOCIAL_APP();
        weibo_app.fromJson(json.optJSONObject("weibo_app"));
        this.weibo_app = weibo_app;
        QINIU qiniu = new QINIU();
        qiniu.fromJson(json.optJSONObject("qiniu"));
        this.qiniu = qiniu;
    }

    /**
     * Writes the keys fromJson reads; null nested objects and null Strings are left out.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject je = new JSONObject();
        if (this.leancloud != null) {
            je.put("leancloud", this.leancloud.toJson());
        }
        if (this.bugly != null) {
            je.put("bugly", this.bugly.toJson());
        }
        if (this.qq_app != null) {
            je.put("qq_app", this.qq_app.toJson());
        }
        if (this.wechat_app != null) {
            je.put("wechat_app", this.wechat_app.toJson());
        }
        if (this.weibo_app != null) {
            je.put("weibo_app", this.weibo_app.toJson());
        }
        if (this.qiniu != null) {
            je.put("qiniu", this.qiniu.toJson());
        }
        return je;
    }

    /**
     * LeanCloud push and statistics keys. A null or empty app_id keeps LeanCloud off.
     */
    public static class LEANCLOUD implements Serializable {
        public String app_id;
        public String app_key;

        public void fromJson(JSONObject json) throws JSONException {
            if (json == null) {
                return;
            }
            this.app_id = Utils.getString(json, "app_id");
            this.app_key = Utils.getString(json, "app_key");
        }

        public JSONObject toJson() throws JSONException {
            JSONObject je = new JSONObject();
            je.put("app_id", this.app_id);
            je.put("app_key", this.app_key);
            return je;
        }
    }

    /**
     * Bugly crash report key.
     */
    public static class BUGLY implements Serializable {
        public String app_id;

        public void fromJson(JSONObject json) throws JSONException {
            if (json == null) {
                return;
            }
            this.app_id = Utils.getString(json, "app_id");
        }

        public JSONObject toJson() throws JSONException {
            JSONObject je = new JSONObject();
            je.put("app_id", this.app_id);
            return je;
        }
    }

    /**
     * QQ, WeChat or Weibo sign-in and share keys. A null or empty app_id turns them off.
     */
    public static class SOCIAL_APP implements Serializable {
        public String app_id;
        public String app_secret;

        public void fromJson(JSONObject json) throws JSONException {
            if (json == null) {
                return;
            }
            this.app_id = Utils.getString(json, "app_id");
            this.app_secret = Utils.getString(json, "app_secret");
        }

        public JSONObject toJson() throws JSONException {
            JSONObject je = new JSONObject();
            je.put("app_id", this.app_id);
            je.put("app_secret", this.app_secret);
            return je;
        }
    }

    /**
     * Qiniu upload token.
     */
    public static class QINIU implements Serializable {
        public String token;

        public void fromJson(JSONObject json) throws JSONException {
            if (json == null) {
                return;
            }
            this.token = Utils.getString(json, "token");
        }

        public JSONObject toJson() throws JSONException {
            JSONObject je = new JSONObject();
            je.put("token", this.token);
            return je;
        }
    }
}
