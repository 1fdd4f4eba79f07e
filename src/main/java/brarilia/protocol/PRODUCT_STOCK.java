package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 规格库存: the stock of one combination of options (PRODUCT.stock).
 */
public class PRODUCT_STOCK implements Serializable {

    public String id;
    public String goods_attr;   // PRODUCT_ATTRIBUTE ids of the combination, joined by "|"
    public int stock_number;

    /**
     * A null json leaves every field as it was.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        this.id = Utils.getString(json, "id");
        this.goods_attr = Utils.getString(json, "goods_attr");
        this.stock_number = json.optInt("stock_number");
    }

    /**
     * Writes the keys fromJson reads; put drops a null String.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject je = new JSONObject();
        je.put("id", this.id);
        je.put("goods_attr", this.goods_attr);
        je.put("stock_number", this.stock_number);
        return je;
    }
}
