package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券. Element of "coupons".
 */
public class COUPON implements Serializable {

    public String id;
    public String name;
    public long start_at;   // unix time in seconds
    public long end_at;   // unix time in seconds
    public String condition;   // least order total
    public int status;   // ENUM_COUPON_STATUS / ENUM_CASHGIFT_STATUS numbering
    public ArrayList<String> infos = new ArrayList<>();   // usage notes, one line each

    /**
     * A null json leaves every field as it was. Lists are appended to, not cleared.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        JSONArray jsonArray;
        this.id = Utils.getString(json, "id");
        this.name = Utils.getString(json, "name");
        this.start_at = json.optLong("start_at");
        this.end_at = json.optLong("end_at");
        this.condition = Utils.getString(json, "condition");
        this.status = json.optInt("status");
        jsonArray = json.optJSONArray("infos");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                this.infos.add(jsonArray.optString(i));
            }
        }
    }

    /**
     * Writes the keys fromJson reads; put drops a null String.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject je = new JSONObject();
        JSONArray ja;
        je.put("id", this.id);
        je.put("name", this.name);
        je.put("start_at", this.start_at);
        je.put("end_at", this.end_at);
        je.put("condition", this.condition);
        je.put("status", this.status);
        ja = new JSONArray();
        for (int i = 0; i < this.infos.size(); i++) {
            ja.put(this.infos.get(i));
        }
        je.put("infos", ja);
        return je;
    }
}
