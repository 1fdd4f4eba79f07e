package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配送方式. Element of "vendors"; extra "shipping".
 */
public class SHIPPING_VENDOR implements Serializable {

    public String id;
    public String name;
    public String price;   // fee

    /**
     * A null json leaves every field as it was.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        this.id = Utils.getString(json, "id");
        this.name = Utils.getString(json, "name");
        this.price = Utils.getString(json, "price");
    }

    /**
     * Writes the keys fromJson reads; put drops a null String.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject je = new JSONObject();
        je.put("id", this.id);
        je.put("name", this.name);
        je.put("price", this.price);
        return je;
    }
}
