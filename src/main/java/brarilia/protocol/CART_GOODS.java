package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车商品. Element of CART_GOODS_GROUP.goods.
 */
public class CART_GOODS implements Serializable {

    public String id;   // cart line id
    public String attrs;   // chosen attribute ids (PRODUCT_ATTRIBUTE.id)
    public int amount;   // quantity
    public int attr_stock;   // stock of the chosen attributes
    public String price;   // unit price
    public PRODUCT product;
    public String property;   // chosen options as text; "" when absent, never null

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
        this.attr_stock = json.optInt("attr_stock");
        this.price = Utils.getString(json, "price");
        PRODUCT product = new PRODUCT();
        product.fromJson(json.optJSONObject("product"));
        this.product = product;
        this.property = json.optString("property");
    }

    /**
     * Writes the keys fromJson reads; put drops a null String.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject je = new JSONObject();
        je.put("id", this.id);
        je.put("attrs", this.attrs);
        je.put("amount", this.amount);
        je.put("attr_stock", this.attr_stock);
        je.put("price", this.price);
        if (this.product != null) {
            je.put("product", this.product.toJson());
        }
        je.put("property", this.property);
        return je;
    }
}
