package appcore.api.config;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台信息 ("platform" of the config answer), cached by AppDataCenter.
 */
public class PLATFORM implements Serializable {

    public int type;   // ENUM_PLATFORM_TYPE

    /**
     * A null json leaves every field as it was.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        this.type = json.optInt("type");
    }

    /**
     * Writes the keys fromJson reads; put drops a null String.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject je = new JSONObject();
        je.put("type", this.type);
        return je;
    }
}
