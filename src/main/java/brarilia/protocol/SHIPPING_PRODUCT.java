package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运费计算的商品: one element of the "products" sent for the shipping vendors.
 */
public class SHIPPING_PRODUCT implements Serializable {

    public String id;   // product id
    public int amount;   // quantity

    /**
     * A null json leaves every field as it was.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        this.id = Utils.getString(json, "id");
        this.amount = json.optInt("amount");
    }

    /**
     * Writes the keys fromJson reads; put drops a null String.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject je = new JSONObject();
        je.put("id", this.id);
        je.put("amount", this.amount);
        return je;
    }
}
