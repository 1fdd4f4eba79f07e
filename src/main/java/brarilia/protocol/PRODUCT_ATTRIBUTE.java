package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品属性值: one option of a PRODUCT_PROPERTY.
 */
public class PRODUCT_ATTRIBUTE implements Serializable {

    public String id;
    public String attr_name;   // e.g. "红色"
    public String attr_price;   // price added by this option, e.g. "0.00"

    /**
     * A null json leaves every field as it was.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        this.id = Utils.getString(json, "id");
        this.attr_name = Utils.getString(json, "attr_name");
        this.attr_price = Utils.getString(json, "attr_price");
    }

    /**
     * Writes the keys fromJson reads; put drops a null String.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject je = new JSONObject();
        je.put("id", this.id);
        je.put("attr_name", this.attr_name);
        je.put("attr_price", this.attr_price);
        return je;
    }
}
