package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼金卡. Element of "cashgifts"; extra "cashgift".
 */
public class CASHGIFT implements Serializable {

    public String id;
    public String name;
    public int value;   // face value in yuan
    public String effective;   // unix time in seconds, as text (Long.parseLong)
    public String expires;   // unix time in seconds, as text (Long.parseLong)
    public String condition;   // least order total, e.g. "100"
    public int status;   // ENUM_CASHGIFT_STATUS

    /**
     * A null json leaves every field as it was.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        this.id = Utils.getString(json, "id");
        this.name = Utils.getString(json, "name");
        this.value = json.optInt("value");
        this.effective = Utils.getString(json, "effective");
        this.expires = Utils.getString(json, "expires");
        this.condition = Utils.getString(json, "condition");
        this.status = json.optInt("status");
    }

    /**
     * Writes the keys fromJson reads; put drops a null String.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject je = new JSONObject();
        je.put("id", this.id);
        je.put("name", this.name);
        je.put("value", this.value);
        je.put("effective", this.effective);
        je.put("expires", this.expires);
        je.put("condition", this.condition);
        je.put("status", this.status);
        return je;
    }
}
