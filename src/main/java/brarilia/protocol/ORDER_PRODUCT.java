package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结算商品: one line of EcOrderPriceRequest.order_product.
 */
public class ORDER_PRODUCT implements Serializable {

    public String id;   // product id
    public String attrs;   // chosen attribute ids, as CART_GOODS.attrs
    public int amount;   // quantity

    /**
     * A null json leaves every field as it was.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        this.id = Utils.getString(json, "id");
        this.attrs = Utils.getString(json, "attrs");
        this.amount = json.optInt("amount");
    }

    /**
     * Writes the keys fromJson reads; put drops a null String.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject je = new JSONObject();
        je.put("id", this.id);
        je.put("attrs", this.attrs);
        je.put("amount", this.amount);
        return je;
    }
}
