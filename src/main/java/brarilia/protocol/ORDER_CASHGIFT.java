package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单使用的礼金卡 (ORDER.cashgift).
 */
public class ORDER_CASHGIFT implements Serializable {

    public String price;   // amount taken off, "0" when none

    /**
     * A null json leaves every field as it was.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        this.price = Utils.getString(json, "price");
    }

    /**
     * Writes the keys fromJson reads; put drops a null String.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject je = new JSONObject();
        je.put("price", this.price);
        return je;
    }
}
