package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车: the lines of one shop.
 */
public class CART_GOODS_GROUP implements Serializable {

    public SHOP shop;
    public ArrayList<CART_GOODS> goods = new ArrayList<>();
    public int total_amount;   // quantity of all lines

    /**
     * A null json leaves every field as it was. Lists are appended to, not cleared.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        JSONArray jsonArray;
        SHOP shop = new SHOP();
        shop.fromJson(json.optJSONObject("shop"));
        this.shop = shop;
        jsonArray = json.optJSONArray("goods");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                CART_GOODS item = new CART_GOODS();
                item.fromJson(jsonArray.getJSONObject(i));
                this.goods.add(item);
            }
        }
        this.total_amount = json.optInt("total_amount");
    }

    /**
     * Writes the keys fromJson reads; put drops a null String.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject je = new JSONObject();
        JSONArray ja;
        if (this.shop != null) {
            je.put("shop", this.shop.toJson());
        }
        ja = new JSONArray();
        for (int i = 0; i < this.goods.size(); i++) {
            ja.put(this.goods.get(i).toJson());
        }
        je.put("goods", ja);
        je.put("total_amount", this.total_amount);
        return je;
    }
}
