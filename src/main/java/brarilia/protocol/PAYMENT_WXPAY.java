package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信支付参数, copied into the WeChat PayReq.
 */
public class PAYMENT_WXPAY implements Serializable {

    public String appid;
    public String mch_id;   // partner id
    public String prepay_id;
    public String nonce_str;
    public String timestamp;
    public String packages;   // package value, e.g. "Sign=WXPay"
    public String sign;

    /**
     * A null json leaves every field as it was.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        this.appid = Utils.getString(json, "appid");
        this.mch_id = Utils.getString(json, "mch_id");
        this.prepay_id = Utils.getString(json, "prepay_id");
        this.nonce_str = Utils.getString(json, "nonce_str");
        this.timestamp = Utils.getString(json, "timestamp");
        this.packages = Utils.getString(json, "packages");
        this.sign = Utils.getString(json, "sign");
    }

    /**
     * Writes the keys fromJson reads; put drops a null String.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject je = new JSONObject();
        je.put("appid", this.appid);
        je.put("mch_id", this.mch_id);
        je.put("prepay_id", this.prepay_id);
        je.put("nonce_str", this.nonce_str);
        je.put("timestamp", this.timestamp);
        je.put("packages", this.packages);
        je.put("sign", this.sign);
        return je;
    }
}
