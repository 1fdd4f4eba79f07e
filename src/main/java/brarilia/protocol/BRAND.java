package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌.
 */
public class BRAND implements Serializable {

    public String id;   // extra "brand_id"
    public PHOTO logo;

    /**
     * A null json leaves every field as it was.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        this.id = Utils.getString(json, "id");
        PHOTO logo = new PHOTO();
        logo.fromJson(json.optJSONObject("logo"));
        this.logo = logo;
    }

    /**
     * Writes the keys fromJson reads; put drops a null String.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject je = new JSONObject();
        je.put("id", this.id);
        if (this.logo != null) {
            je.put("logo", this.logo.toJson());
        }
        return je;
    }
}
