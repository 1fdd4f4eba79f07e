package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册资料项 ("signup_field").
 */
public class USER_FIELD implements Serializable {

    public String id;
    public String name;
    public String value;   // current value, may be absent
    public boolean is_required;

    /**
     * A null json leaves every field as it was.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        this.id = Utils.getString(json, "id");
        this.name = Utils.getString(json, "name");
        this.value = Utils.getString(json, "value");
        this.is_required = json.optBoolean("is_required");
    }

    /**
     * Writes the keys fromJson reads; put drops a null String.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject je = new JSONObject();
        je.put("id", this.id);
        je.put("name", this.name);
        je.put("value", this.value);
        je.put("is_required", this.is_required);
        return je;
    }
}
