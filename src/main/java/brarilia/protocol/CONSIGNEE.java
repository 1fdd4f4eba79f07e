package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址. Element of "consignees"; extra "consignee".
 */
public class CONSIGNEE implements Serializable {

    public String id;
    public String name;
    public String mobile;
    public String address;   // street part
    public ArrayList<REGION> regions = new ArrayList<>();   // province, city, district in that order
    public boolean is_default;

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
        this.mobile = Utils.getString(json, "mobile");
        this.address = Utils.getString(json, "address");
        jsonArray = json.optJSONArray("regions");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                REGION item = new REGION();
                item.fromJson(jsonArray.getJSONObject(i));
                this.regions.add(item);
            }
        }
        this.is_default = json.optBoolean("is_default");
    }

    /**
     * Writes the keys fromJson reads; put drops a null String.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject je = new JSONObject();
        JSONArray ja;
        je.put("id", this.id);
        je.put("name", this.name);
        je.put("mobile", this.mobile);
        je.put("address", this.address);
        ja = new JSONArray();
        for (int i = 0; i < this.regions.size(); i++) {
            ja.put(this.regions.get(i).toJson());
        }
        je.put("regions", ja);
        je.put("is_default", this.is_default);
        return je;
    }
}
