package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分页 ("paged").
 */
public class PAGED implements Serializable {

    public int total;   // number of items on all pages
    public int more;   // 1 when another page follows, else 0

    /**
     * A null json leaves every field as it was.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        this.total = json.optInt("total");
        this.more = json.optInt("more");
    }

    /**
     * Writes the keys fromJson reads; put drops a null String.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject je = new JSONObject();
        je.put("total", this.total);
        je.put("more", this.more);
        return je;
    }
}
