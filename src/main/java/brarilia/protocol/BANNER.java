package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页轮播图.
 */
public class BANNER implements Serializable {

    public PHOTO photo;
    public String link;   // deep link opened on tap

    /**
     * A null json leaves every field as it was.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        PHOTO photo = new PHOTO();
        photo.fromJson(json.optJSONObject("photo"));
        this.photo = photo;
        this.link = Utils.getString(json, "link");
    }

    /**
     * Writes the keys fromJson reads; put drops a null String.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject je = new JSONObject();
        if (this.photo != null) {
            je.put("photo", this.photo.toJson());
        }
        je.put("link", this.link);
        return je;
    }
}
