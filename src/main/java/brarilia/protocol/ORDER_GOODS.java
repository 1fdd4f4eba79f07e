/*
 * Represents one line item of an order: the product bought, its chosen property and attachment,
 * the quantity, the prices, the points used and the review flag. fromJson reads these from a JSON
 * object and hands the product and attachment sub-objects to newly created PRODUCT and
 * PRODUCT_ATTACHMENT instances. toJson writes them back under the same keys.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 订单商品信息
 */
public class ORDER_GOODS implements Serializable {


    public String id;
    public PRODUCT product;
    public String property;
    public String is_placing;
    public PRODUCT_ATTACHMENT attachment;
    public int total_amount;
    public String total_price;
    public boolean is_reviewed; // 是否已评价
    public String product_price;    // 商品价格
    public String exchange_integral;  // 使用积分


    /**
     * Returns at once on a null jbe and keeps the earlier values. product and attachment are
     * always replaced by new instances; when the product key is absent, PRODUCT.fromJson receives
     * null and returns, leaving an empty PRODUCT.
     */
    public void fromJson(JSONObject jbe) throws JSONException {

        if (jbe == null) {
            return;
        }

        JSONArray jsonArray = null;
        JSONObject jo;

        // 订单商品信息
        {
            this.id = Utils.getString(jbe, "id");

            // product
            {
                PRODUCT product = new PRODUCT();
                product.fromJson(jbe.optJSONObject("product"));
                this.product = product;
            }


            this.property = Utils.getString(jbe, "property");
            this.is_placing = Utils.getString(jbe, "is_placing");

            // attachment
            {
                PRODUCT_ATTACHMENT attachment = new PRODUCT_ATTACHMENT();
                attachment.fromJson(jbe.optJSONObject("attachment"));
                this.attachment = attachment;
            }

            // total_amount comes from optInt and is 0 when missing. is_reviewed comes from
            // optBoolean and is false when missing. product_price and exchange_integral are read
            // with optString directly instead of Utils.getString.
            this.total_amount = jbe.optInt("total_amount");
            this.total_price = Utils.getString(jbe, "total_price");

            this.is_reviewed = jbe.optBoolean("is_reviewed");

            this.product_price = jbe.optString("product_price");

            this.exchange_integral = jbe.optString("exchange_integral");

        }

    }


    /**
     * Mirrors fromJson. product and attachment are skipped when null, and null strings drop out
     * because put with a null value removes the key; the int and boolean fields are always
     * written.
     */
    public JSONObject toJson() throws JSONException {

        JSONObject je = new JSONObject();
        JSONObject jo;
        JSONArray ja = null;

        // 订单商品信息
        {
            je.put("id", this.id);

            // product
            if (this.product != null) {
                je.put("product", this.product.toJson());
            }

            je.put("property", this.property);
            je.put("is_placing", this.is_placing);

            // attachment
            if (this.attachment != null) {
                je.put("attachment", this.attachment.toJson());
            }

            je.put("total_amount", this.total_amount);
            je.put("total_price", this.total_price);
            je.put("is_reviewed", this.is_reviewed);
            je.put("product_price", this.product_price);
            je.put("exchange_integral", this.exchange_integral);

        }

        return je;
    }
}
