/*
 * Moves one held ration entry to and from org.json objects, with fromJson reading and toJson
 * writing the same five keys.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 口粮增值信息
 */
public class RationAddValueUserHoldBean implements Serializable {
    public String id;
    public String number;
    public String obtain_number;
    public String status;
    public String expired_date;

    public RationAddValueUserHoldBean() {
    }

    public void fromJson(JSONObject json) throws JSONException {
        // A null object leaves every field as it was; optString yields an empty string, never
        // null, for a missing key.
        if (null != json) {
            this.id = json.optString("id");
            this.number = json.optString("number");
            this.obtain_number = json.optString("obtain_number");
            this.status = json.optString("status");
            this.expired_date = json.optString("expired_date");
        }
    }

    public JSONObject toJson() throws JSONException {
        // A field that is still null is dropped by put, so the result may hold fewer than five
        // keys.
        JSONObject itemObject = new JSONObject();
        itemObject.put("id", this.id);
        itemObject.put("number", this.number);
        itemObject.put("obtain_number", this.obtain_number);
        itemObject.put("status", this.status);
        itemObject.put("expired_date", this.expired_date);
        return itemObject;
    }
}
