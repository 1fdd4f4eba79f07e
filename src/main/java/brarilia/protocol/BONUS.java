package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐奖励记录. Element of "bonuses".
 */
public class BONUS implements Serializable {

    public int status;   // ENUM_BONUS_TYPE: WAIT, FINISH, CANCEL; any other value shows as revoked
    public int type;   // ENUM_BONUS_STSTUA: ORDER or SIGNUP
    public String order_sn;
    public String cash;   // amount, e.g. "5.00"
    public int score;   // points
    public String time;   // unix time in seconds, as text

    /**
     * A null json leaves every field as it was.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        this.status = json.optInt("status");
        this.type = json.optInt("type");
        this.order_sn = Utils.getString(json, "order_sn");
        this.cash = Utils.getString(json, "cash");
        this.score = json.optInt("score");
        this.time = Utils.getString(json, "time");
    }

    /**
     * Writes the keys fromJson reads; put drops a null String.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject je = new JSONObject();
        je.put("status", this.status);
        je.put("type", this.type);
        je.put("order_sn", this.order_sn);
        je.put("cash", this.cash);
        je.put("score", this.score);
        je.put("time", this.time);
        return je;
    }
}
