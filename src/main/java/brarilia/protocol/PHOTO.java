package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片.
 */
public class PHOTO implements Serializable {

    public String large = "";   // URL; "" when absent (fromJson and Gson), callers call length()
    public String thumb = "";   // URL; "" when absent (fromJson and Gson), callers call length()

    /**
     * A null json leaves every field as it was.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        this.large = json.optString("large");
        this.thumb = json.optString("thumb");
    }

    /**
     * Writes the keys fromJson reads; put drops a null String.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject je = new JSONObject();
        je.put("large", this.large);
        je.put("thumb", this.thumb);
        return je;
    }
}
