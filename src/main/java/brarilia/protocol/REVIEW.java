/*
 * Reads one product review object from the server into fields, with the reviewer held as a nested
 * USER.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品评价 (one entry of the product review list).
 */
public class REVIEW implements Serializable {

    public String id;
    public int grade;            // 1..5
    public String content;
    public String created_at;    // unix seconds
    public boolean is_anonymous;
    public USER author;

    /**
     * A null json leaves every field as it was.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        this.id = Utils.getString(json, "id");
        this.grade = json.optInt("grade");
        // optString turns a missing content or created_at into "", and optBoolean turns a missing
        // is_anonymous into false.
        this.content = json.optString("content");
        this.created_at = json.optString("created_at");
        this.is_anonymous = json.optBoolean("is_anonymous");
        // A fresh USER always replaces author, so a review without an author object still gets a
        // non-null author with unset fields.
        USER author = new USER();
        JSONObject a = json.optJSONObject("author");
        if (a != null) {
            author.fromJson(a);
        }
        this.author = author;
    }
}
