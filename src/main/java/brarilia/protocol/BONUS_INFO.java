/*
 * Holds the referral summary: two counts, a share link, rule text and a list of RULE levels, with
 * fromJson and toJson mapping it to and from JSON. fromJson reads each element of the rules array
 * through RULE.fromJson and appends it; toJson writes the same keys back, rebuilding the array
 * from the list through RULE.toJson.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐奖励概况 ("bonus_info").
 */
public class BONUS_INFO implements Serializable {

    public int recommend_amount;   // members recommended
    public int bonus_amount;   // rewards finished
    public String shared_link;
    public String rule_desc;
    /**
     * Created non-null, so toJson always writes a rules array, empty when there are none.
     */
    public ArrayList<RULE> rules = new ArrayList<>();   // reward levels

    /**
     * A null json leaves every field as it was. Lists are appended to, not cleared.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        JSONArray jsonArray;
        // optInt gives 0 when the key is missing or not a number, so a missing count reads as 0.
        this.recommend_amount = json.optInt("recommend_amount");
        this.bonus_amount = json.optInt("bonus_amount");
        this.shared_link = Utils.getString(json, "shared_link");
        this.rule_desc = Utils.getString(json, "rule_desc");
        // A missing rules key leaves the list as it was; parsing the same object twice with 3
        // rules each time gives 6 entries.
        jsonArray = json.optJSONArray("rules");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                RULE item = new RULE();
                // getJSONObject throws JSONException if an element is not an object, ending the
                // parse with the items before it already added.
                item.fromJson(jsonArray.getJSONObject(i));
                this.rules.add(item);
            }
        }
    }

    /**
     * Writes the keys fromJson reads; put drops a null String.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject je = new JSONObject();
        JSONArray ja;
        je.put("recommend_amount", this.recommend_amount);
        je.put("bonus_amount", this.bonus_amount);
        je.put("shared_link", this.shared_link);
        je.put("rule_desc", this.rule_desc);
        ja = new JSONArray();
        // Written in list order, so rules keep the order in which fromJson appended them.
        for (int i = 0; i < this.rules.size(); i++) {
            ja.put(this.rules.get(i).toJson());
        }
        je.put("rules", ja);
        return je;
    }
}
