package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息. Element of "messages".
 */
public class MESSAGE implements Serializable {

    public String title;
    public String content;
    public String link;   // deep link or web address opened on tap; "" for none
    public String created_at;   // unix time in seconds, as text

    /**
     * A null json leaves every field as it was.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        this.title = Utils.getString(json, "title");
        this.content = Utils.getString(json, "content");
        this.link = Utils.getString(json, "link");
        this.created_at = Utils.getString(json, "created_at");
    }
}
