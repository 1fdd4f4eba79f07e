/*
 * Holds the server's feature switches as plain booleans, one per key of the config answer's
 * "feature" object. fromJson overwrites every flag from an object, and toJson writes every flag
 * back under the same name, so a toJson result fed to fromJson restores all of them. A new
 * instance has every flag false, which is also what a missing or unreadable key yields.
 */
package appcore.api.config;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能开关 ("feature" of the config answer), cached by AppDataCenter. A missing key is off.
 */
public class FEATURE implements Serializable {

    /**
     * The flags cover payment methods, sign-in, sign-up and password recovery channels, order
     * extras, services and social channels; each field name is also its JSON key.
     */
    public boolean pay_alipay;   // 支付宝
    public boolean pay_weixin;   // 微信支付
    public boolean pay_unionpay;   // 银联
    public boolean pay_code;   // 货到付款
    public boolean signin_mobile;   // 手机号登录
    public boolean signin_default;   // 账号登录
    public boolean signup_mobile;   // 手机号注册
    public boolean signup_default;   // 账号注册
    public boolean findpass_mobile;   // 手机找回密码
    public boolean findpass_default;   // 账号找回密码
    public boolean invoice;   // 发票
    public boolean cashgift;   // 礼金卡
    public boolean score;   // 积分
    public boolean coupon;   // 优惠券
    public boolean push;   // 推送
    public boolean statistics;   // 统计
    public boolean signin_qq;   // QQ 登录
    public boolean share_qq;   // QQ 分享
    public boolean signin_weixin;   // 微信登录
    public boolean share_weixin;   // 微信分享
    public boolean signin_weibo;   // 微博登录
    public boolean share_weibo;   // 微博分享
    public boolean logistics;   // 物流查询
    public boolean address_default;   // 默认地址

    /**
     * A null json leaves every field as it was.
     */
    public void fromJson(JSONObject json) throws JSONException {
        // EcConfigGetResponse hands a fresh FEATURE null when "feature" is missing, so every flag
        // then stays false; on an instance that was already filled, the old values survive.
        if (json == null) {
            return;
        }
        // optBoolean gives true for a JSON true or for the string "true" in any letter case, and
        // false otherwise: a missing key, false, "no" or a number such as 1 all give false.
        this.pay_alipay = json.optBoolean("pay_alipay");
        this.pay_weixin = json.optBoolean("pay_weixin");
        this.pay_unionpay = json.optBoolean("pay_unionpay");
        this.pay_code = json.optBoolean("pay_code");
        this.signin_mobile = json.optBoolean("signin_mobile");
        this.signin_default = json.optBoolean("signin_default");
        this.signup_mobile = json.optBoolean("signup_mobile");
        this.signup_default = json.optBoolean("signup_default");
        this.findpass_mobile = json.optBoolean("findpass_mobile");
        this.findpass_default = json.optBoolean("findpass_default");
        this.invoice = json.optBoolean("invoice");
        this.cashgift = json.optBoolean("cashgift");
        this.score = json.optBoolean("score");
        this.coupon = json.optBoolean("coupon");
        this.push = json.optBoolean("push");
        this.statistics = json.optBoolean("statistics");
        this.signin_qq = json.optBoolean("signin_qq");
        this.share_qq = json.optBoolean("share_qq");
        this.signin_weixin = json.optBoolean("signin_weixin");
        this.share_weixin = json.optBoolean("share_weixin");
        this.signin_weibo = json.optBoolean("signin_weibo");
        this.share_weibo = json.optBoolean("share_weibo");
        this.logistics = json.optBoolean("logistics");
        this.address_default = json.optBoolean("address_default");
    }

    /**
     * Writes the keys fromJson reads; put drops a null String.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject je = new JSONObject();
        // Booleans are never null, so every key is always written and the output has the same key
        // set whatever the values.
        je.put("pay_alipay", this.pay_alipay);
        je.put("pay_weixin", this.pay_weixin);
        je.put("pay_unionpay", this.pay_unionpay);
        je.put("pay_code", this.pay_code);
        je.put("signin_mobile", this.signin_mobile);
        je.put("signin_default", this.signin_default);
        je.put("signup_mobile", this.signup_mobile);
        je.put("signup_default", this.signup_default);
        je.put("findpass_mobile", this.findpass_mobile);
        je.put("findpass_default", this.findpass_default);
        je.put("invoice", this.invoice);
        je.put("cashgift", this.cashgift);
        je.put("score", this.score);
        je.put("coupon", this.coupon);
        je.put("push", this.push);
        je.put("statistics", this.statistics);
        je.put("signin_qq", this.signin_qq);
        je.put("share_qq", this.share_qq);
        je.put("signin_weixin", this.signin_weixin);
        je.put("share_weixin", this.share_weixin);
        je.put("signin_weibo", this.signin_weibo);
        je.put("share_weibo", this.share_weibo);
        je.put("logistics", this.logistics);
        je.put("address_default", this.address_default);
        return je;
    }
}
