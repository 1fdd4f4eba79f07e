package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告.
 */
public class NOTICE implements Serializable {

    public String id;
    public String title;
    public String created_at;   // unix time in seconds, as text

    /**
     * A null json leaves every field as it was.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        this.id = Utils.getString(json, "id");
        this.title = Utils.getString(json, "title");
        this.created_at = Utils.getString(json, "created_at");
    }

    /**
     * Writes the keys fromJson reads; put drops a null String.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject je = new JSONObject();
        je.put("id", this.id);
        je.put("title", this.title);
        je.put("created_at", this.created_at);
        return je;
    }
}
