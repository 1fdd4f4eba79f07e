package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品规格, e.g. 颜色, with its options.
 */
public class PRODUCT_PROPERTY implements Serializable {

    public String id;
    public String name;
    public ArrayList<PRODUCT_ATTRIBUTE> attrs = new ArrayList<>();   // options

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
        jsonArray = json.optJSONArray("attrs");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                PRODUCT_ATTRIBUTE item = new PRODUCT_ATTRIBUTE();
                item.fromJson(jsonArray.getJSONObject(i));
                this.attrs.add(item);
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
        ja = new JSONArray();
        for (int i = 0; i < this.attrs.size(); i++) {
            ja.put(this.attrs.get(i).toJson());
        }
        je.put("attrs", ja);
        return je;
    }
}
