package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品分类. Element of "categories"; children nest under the same key.
 */
public class CATEGORY implements Serializable {

    public String id;
    public String name;
    public PHOTO photo;
    public ArrayList<CATEGORY> categories = new ArrayList<>();   // sub-categories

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
        PHOTO photo = new PHOTO();
        photo.fromJson(json.optJSONObject("photo"));
        this.photo = photo;
        jsonArray = json.optJSONArray("categories");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                CATEGORY item = new CATEGORY();
                item.fromJson(jsonArray.getJSONObject(i));
                this.categories.add(item);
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
        if (this.photo != null) {
            je.put("photo", this.photo.toJson());
        }
        ja = new JSONArray();
        for (int i = 0; i < this.categories.size(); i++) {
            ja.put(this.categories.get(i).toJson());
        }
        je.put("categories", ja);
        return je;
    }
}
