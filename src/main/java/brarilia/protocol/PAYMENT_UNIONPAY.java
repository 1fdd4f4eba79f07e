package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银联支付参数.
 */
public class PAYMENT_UNIONPAY implements Serializable {

    public String tn;   // transaction number; stays null when absent, callers test tn != null

    /**
     * A null json leaves every field as it was.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        this.tn = json.isNull("tn") ? null : json.optString("tn");
    }

    /**
     * Writes the keys fromJson reads; put drops a null String.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject je = new JSONObject();
        je.put("tn", this.tn);
        return je;
    }
}
