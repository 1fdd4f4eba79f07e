package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单评价: one reviewed line, sent with the order review.
 */
public class ORDER_REVIEW implements Serializable {

    public String goods;   // product id
    public int grade;   // stars
    public String content;

    /**
     * A null json leaves every field as it was.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        this.goods = Utils.getString(json, "goods");
        this.grade = json.optInt("grade");
        this.content = Utils.getString(json, "content");
    }

    /**
     * Writes the keys fromJson reads; put drops a null String.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject je = new JSONObject();
        je.put("goods", this.goods);
        je.put("grade", this.grade);
        je.put("content", this.content);
        return je;
    }
}
