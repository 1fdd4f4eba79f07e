/*
 * Carries the period and share count of a ration order and converts them to and from org.json
 * objects under the keys period_id and number.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 口粮 请求bean
 */

public class RationOrderRequest implements Serializable {
    public String period_id;
    public String number;

    public RationOrderRequest() {
    }

    public void fromJson(JSONObject json) throws JSONException {
        // A null object leaves both fields unchanged; missing keys become empty strings.
        if (null != json) {
            this.period_id = json.optString("period_id");
            this.number = json.optString("number");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("period_id", this.period_id);
        localItemObject.put("number", this.number);
        return localItemObject;
    }
}
