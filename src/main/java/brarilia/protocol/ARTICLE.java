package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章. Element of the article list ("articles").
 */
public class ARTICLE implements Serializable {

    public String id;   // article id, extra "article_id"
    public String title;
    public String url;   // deep link opened when more is false
    public boolean more;   // true: has sub-articles, opens the article list

    /**
     * A null json leaves every field as it was.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        this.id = Utils.getString(json, "id");
        this.title = Utils.getString(json, "title");
        this.url = Utils.getString(json, "url");
        this.more = json.optBoolean("more");
    }

    /**
     * Writes the keys fromJson reads; put drops a null String.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject je = new JSONObject();
        je.put("id", this.id);
        je.put("title", this.title);
        je.put("url", this.url);
        je.put("more", this.more);
        return je;
    }
}
