package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 各状态订单数 ("subtotal").
 */
public class ORDER_SUBTOTAL implements Serializable {

    public int created;
    public int paid;
    public int delivering;
    public int deliveried;

    /**
     * A null json leaves every field as it was.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        this.created = json.optInt("created");
        this.paid = json.optInt("paid");
        this.delivering = json.optInt("delivering");
        this.deliveried = json.optInt("deliveried");
    }

    /**
     * Writes the keys fromJson reads; put drops a null String.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject je = new JSONObject();
        je.put("created", this.created);
        je.put("paid", this.paid);
        je.put("delivering", this.delivering);
        je.put("deliveried", this.deliveried);
        return je;
    }
}
