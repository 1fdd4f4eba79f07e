package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现记录. Element of "withdraws"; extra "withdraw_info".
 */
public class WITHDRAW implements Serializable {

    public int id;   // int: put as extra "withdraw_id" and read back with getIntExtra
    public int status;   // ENUM_WITHDRAW_STATUS
    public String cash;   // amount
    public String member_memo;
    public String admin_memo;
    public String create_at;   // unix time in seconds, as text
    public String update_at;   // unix time in seconds, as text

    /**
     * A null json leaves every field as it was.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        this.id = json.optInt("id");
        this.status = json.optInt("status");
        this.cash = Utils.getString(json, "cash");
        this.member_memo = Utils.getString(json, "member_memo");
        this.admin_memo = Utils.getString(json, "admin_memo");
        this.create_at = Utils.getString(json, "create_at");
        this.update_at = Utils.getString(json, "update_at");
    }

    /**
     * Writes the keys fromJson reads; put drops a null String.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject je = new JSONObject();
        je.put("id", this.id);
        je.put("status", this.status);
        je.put("cash", this.cash);
        je.put("member_memo", this.member_memo);
        je.put("admin_memo", this.admin_memo);
        je.put("create_at", this.create_at);
        je.put("update_at", this.update_at);
        return je;
    }
}
