/*
 * Holds the price breakdown of an order: total, goods and shipping prices, the promotions applied,
 * the discount, the points deduction and coupon use. Amounts are kept as the strings the server
 * sent. fromJson reads them and fills the promos list from an array, and toJson writes the same
 * keys back, always emitting promos as an array.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单价格信息
 */
public class ORDER_PRICE implements Serializable {


    public String total_price;  // 总价
    public String product_price; // 商品总价
    public String shipping_price; // 邮费
    public ArrayList<ORDER_PROMO> promos = new ArrayList();   // 促销信息
    public String discount_price;   // 优惠金额
    public String exchange_goods_price; // 使用积分抵扣
    public String is_use_coupon;    // 是否使用优惠券1是 0否
    public String use_coupon_price; // 优惠券优惠金额

    /**
     * Does nothing for a null jbe. Promos are appended without clearing the list, so parsing twice
     * into one instance adds to the earlier entries. A non-object element in promos makes
     * getJSONObject throw, and the discount and coupon fields after the loop are then left unread.
     */
    public void fromJson(JSONObject jbe) throws JSONException {

        if (jbe == null) {
            return;
        }

        JSONArray jsonArray = null;
        JSONObject jo;

        // price
        {
            this.total_price = Utils.getString(jbe, "total_price");
            this.product_price = Utils.getString(jbe, "product_price");
            this.shipping_price = Utils.getString(jbe, "shipping_price");

            // promos
            jsonArray = jbe.optJSONArray("promos");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    jo = jsonArray.getJSONObject(i);
                    ORDER_PROMO promo = new ORDER_PROMO();
                    promo.fromJson(jo);
                    promos.add(promo);
                }
            }


            this.discount_price = Utils.getString(jbe, "discount_price");
            this.exchange_goods_price = Utils.getString(jbe, "exchange_goods_price");
            this.is_use_coupon = Utils.getString(jbe, "is_use_coupon");
            this.use_coupon_price = Utils.getString(jbe, "use_coupon_price");

        }

    }


    /**
     * Creates a new object on each call. String fields that are null are dropped by put, while
     * promos appears even when the list is empty.
     */
    public JSONObject toJson() throws JSONException {

        JSONObject je = new JSONObject();
        JSONObject jo;
        JSONArray ja = null;

        // price
        {
            je.put("total_price", this.total_price);
            je.put("product_price", this.product_price);
            je.put("shipping_price", this.shipping_price);

            // promos
            ja = new JSONArray();
            for (int i = 0; i < this.promos.size(); i++) {
                ORDER_PROMO datum = this.promos.get(i);
                jo = datum.toJson();
                ja.put(jo);
            }
            je.put("promos", ja);
            je.put("discount_price", this.discount_price);
            je.put("exchange_goods_price", this.exchange_goods_price);
            je.put("is_use_coupon", this.is_use_coupon);
            je.put("use_coupon_price", this.use_coupon_price);
        }

        return je;
    }
}
