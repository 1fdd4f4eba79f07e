package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单优惠项 (ORDER.promos, ORDER_PRICE.promos).
 */
public class ORDER_PROMO implements Serializable {

    public String promo;   // "cashgift", "score", "preferential", "goods_reduction", "order_reduction" or "coupon_reduction"
    public String price;   // amount, e.g. "5.00"

    /**
     * A null json leaves every field as it was.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        this.promo = Utils.getString(json, "promo");
        this.price = Utils.getString(json, "price");
    }

    /**
     * Writes the keys fromJson reads; put drops a null String.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject je = new JSONObject();
        je.put("promo", this.promo);
        je.put("price", this.price);
        return je;
    }
}
