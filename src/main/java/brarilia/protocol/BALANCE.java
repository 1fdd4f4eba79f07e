package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 余额明细. Element of the balance history ("balances").
 */
public class BALANCE implements Serializable {

    public String price;   // amount, e.g. "12.50"
    public int status;   // ENUM_BALANCE_STATUS: IN is income, anything else expenditure
    public String create_at;   // unix time in seconds, as text
    public String memo;

    /**
     * A null json leaves every field as it was.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        this.price = Utils.getString(json, "price");
        this.status = json.optInt("status");
        this.create_at = Utils.getString(json, "create_at");
        this.memo = Utils.getString(json, "memo");
    }

    /**
     * Writes the keys fromJson reads; put drops a null String.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject je = new JSONObject();
        je.put("price", this.price);
        je.put("status", this.status);
        je.put("create_at", this.create_at);
        je.put("memo", this.memo);
        return je;
    }
}
