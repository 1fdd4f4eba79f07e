package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐奖励规则: one level of BONUS_INFO.rules.
 */
public class RULE implements Serializable {

    public int rank;   // level
    public int recommend_amount;   // members to recommend
    public String score_percentage;   // e.g. "5%"
    public String price_percentage;   // e.g. "2%"

    /**
     * A null json leaves every field as it was.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        this.rank = json.optInt("rank");
        this.recommend_amount = json.optInt("recommend_amount");
        this.score_percentage = Utils.getString(json, "score_percentage");
        this.price_percentage = Utils.getString(json, "price_percentage");
    }

    /**
     * Writes the keys fromJson reads; put drops a null String.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject je = new JSONObject();
        je.put("rank", this.rank);
        je.put("recommend_amount", this.recommend_amount);
        je.put("score_percentage", this.score_percentage);
        je.put("price_percentage", this.price_percentage);
        return je;
    }
}
