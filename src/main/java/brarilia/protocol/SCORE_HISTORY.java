package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分明细. Element of "history".
 */
public class SCORE_HISTORY implements Serializable {

    public int change;   // points gained (positive) or spent (negative)
    public String memo;
    public String created_at;   // unix time in seconds, as text

    /**
     * A null json leaves every field as it was.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        this.change = json.optInt("change");
        this.memo = Utils.getString(json, "memo");
        this.created_at = Utils.getString(json, "created_at");
    }
}
