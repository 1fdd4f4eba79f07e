package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付方式. Element of "payment_types".
 */
public class PAYMENT_TYPE implements Serializable {

    public String code;   // e.g. "alipay.app", "wxpay.app", "unionpay.app", "cod.app", "balance"
    public String name;
    public String desc;

    /**
     * A null json leaves every field as it was.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        this.code = Utils.getString(json, "code");
        this.name = Utils.getString(json, "name");
        this.desc = Utils.getString(json, "desc");
    }

    /**
     * Writes the keys fromJson reads; put drops a null String.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject je = new JSONObject();
        je.put("code", this.code);
        je.put("name", this.name);
        je.put("desc", this.desc);
        return je;
    }
}
