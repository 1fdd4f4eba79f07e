/*
 * Holds one order as decoded from a JSON response and writes it back to JSON under the same keys.
 * fromJson copies scalar fields directly and builds a fresh child object for each nested section,
 * such as payment, shipping, consignee and shop, letting that child parse its own sub-object. It
 * also appends one parsed element per entry of the promos and goods arrays. toJson reverses this:
 * each non-null child produces its own JSON, and promos and goods are always written as arrays.
 * The two lists are the only state that carries over between fromJson calls, because they are
 * appended to and never cleared.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单
 */
public class ORDER implements Serializable {

    public String id;      // 订单 ID
    public String sn;      // 订单号
    public String total;    // 订单实付总额
    public brarilia.protocol.ORDER_PAYMENT payment;   // 支付信息
    public brarilia.protocol.ORDER_SHIPPING shipping;  // 物流信息
    public brarilia.protocol.ORDER_INVOICE invoice;   // 发票信息

    public brarilia.protocol.ORDER_COUPON coupon;    // 优惠券信息
    /**
     * Parsed from the "score" sub-object with the same ORDER_SCORE type as use_score below; the
     * two differ only in the JSON key they are read from and written to.
     */
    public brarilia.protocol.ORDER_SCORE score;
    public ORDER_SCORE use_score;
    public brarilia.protocol.ORDER_CASHGIFT cashgift;  // 使用礼金卡
    /**
     * Starts empty and fromJson only appends to it, so a second fromJson on the same instance adds
     * to the earlier entries; goods behaves the same way.
     */
    public ArrayList<brarilia.protocol.ORDER_PROMO> promos = new ArrayList();// 促销
    public String discount_price;   // 优惠金额

    public brarilia.protocol.ORDER_CONSIGNEE consignee;// 收货人信息
    public int status;     // 订单状态
    public int order_type; // 订单类型
    public String integral; // 积分信息
    /**
     * period_status and placing_status are plain ints read with optInt, so a missing key reads as
     * 0, the same as an explicit 0.
     */
    public int period_status;
    public int placing_status;
    public ArrayList<brarilia.protocol.ORDER_GOODS> goods = new ArrayList();   // 订单商品信息

    public brarilia.protocol.SHOP shop;        // 商家信息
    public String created_at;   // 创建时间
    public String updated_at;   // 最后更新时间
    public String canceled_at;  // 取消时间
    public String paied_at;     // 支付时间
    public String shipping_at;  // 发货时间
    public String finish_at;    // 完成时间

    public String store_id;   // 门店 ID
    public String store_name;   // 门店 名称
    public String qr_code;   // 订单二维码

    /**
     * A null jbe returns at once and leaves every field as it was. Each nested section is replaced
     * by a new object even when its key is absent, because optJSONObject then passes null to the
     * child's own fromJson. So after a call that completes, payment, shipping, invoice, coupon,
     * score, use_score, cashgift, consignee and shop are all non-null.
     */
    public void fromJson(JSONObject jbe) throws JSONException {

        if (jbe == null) {
            return;
        }

        // jsonArray and jo are shared by the promos loop and the goods loop further down.
        JSONArray jsonArray = null;
        JSONObject jo;

        // ORDER
        {
            // Strings go through Utils.getString, while the int fields below use org.json optInt,
            // which falls back to 0 for a missing or non-numeric value.
            this.id = Utils.getString(jbe, "id");
            this.sn = Utils.getString(jbe, "sn");
            this.total = Utils.getString(jbe, "total");


            // payment
            {
                brarilia.protocol.ORDER_PAYMENT payment = new brarilia.protocol.ORDER_PAYMENT();
                payment.fromJson(jbe.optJSONObject("payment"));
                this.payment = payment;
            }

            // shipping
            {
                ORDER_SHIPPING shipping = new ORDER_SHIPPING();
                shipping.fromJson(jbe.optJSONObject("shipping"));
                this.shipping = shipping;
            }

            // invoice
            {
                brarilia.protocol.ORDER_INVOICE invoice = new brarilia.protocol.ORDER_INVOICE();
                invoice.fromJson(jbe.optJSONObject("invoice"));
                this.invoice = invoice;
            }

            // coupon
            {
                brarilia.protocol.ORDER_COUPON coupon = new brarilia.protocol.ORDER_COUPON();
                coupon.fromJson(jbe.optJSONObject("coupon"));
                this.coupon = coupon;
            }

            // score
            {
                brarilia.protocol.ORDER_SCORE score = new brarilia.protocol.ORDER_SCORE();
                score.fromJson(jbe.optJSONObject("score"));
                this.score = score;
            }

            // use_score
            {
                brarilia.protocol.ORDER_SCORE use_score = new brarilia.protocol.ORDER_SCORE();
                use_score.fromJson(jbe.optJSONObject("use_score"));
                this.use_score = use_score;
            }

            // 使用礼金卡
            {
                brarilia.protocol.ORDER_CASHGIFT cashgift = new brarilia.protocol.ORDER_CASHGIFT();
                cashgift.fromJson(jbe.optJSONObject("cashgift"));
                this.cashgift = cashgift;
            }

            // promos
            jsonArray = jbe.optJSONArray("promos");
            // optJSONArray gives null for an absent or non-array value, which skips the loop.
            // getJSONObject throws JSONException when an element is not an object; that ends the
            // parse and leaves every field after this point unread.
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    jo = jsonArray.getJSONObject(i);
                    brarilia.protocol.ORDER_PROMO promo = new brarilia.protocol.ORDER_PROMO();
                    promo.fromJson(jo);
                    promos.add(promo);
                }
            }


            this.discount_price = Utils.getString(jbe, "discount_price");


            // 收货人信息
            {
                brarilia.protocol.ORDER_CONSIGNEE consignee = new brarilia.protocol.ORDER_CONSIGNEE();
                consignee.fromJson(jbe.optJSONObject("consignee"));
                this.consignee = consignee;
            }

            // A missing status or order_type reads as 0, so 0 cannot be told apart from an absent
            // value.
            this.status = jbe.optInt("status");
            this.order_type = jbe.optInt("order_type");
            // Read with optString directly rather than through Utils.getString, unlike the other
            // string fields.
            this.integral = jbe.optString("integral");
            this.period_status = jbe.optInt("period_status");
            this.placing_status = jbe.optInt("placing_status");


            // goods
            jsonArray = jbe.optJSONArray("goods");
            // Same pattern as promos: entries are appended in array order, and a non-object
            // element aborts the rest of the parse.
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    jo = jsonArray.getJSONObject(i);
                    ORDER_GOODS good = new ORDER_GOODS();
                    good.fromJson(jo);
                    goods.add(good);
                }
            }

            // shop
            {
                brarilia.protocol.SHOP shop = new brarilia.protocol.SHOP();
                shop.fromJson(jbe.optJSONObject("shop"));
                this.shop = shop;
            }


            // Timestamps are kept as the raw strings the server sent; nothing here parses or
            // checks them.
            this.created_at = Utils.getString(jbe, "created_at");
            this.updated_at = Utils.getString(jbe, "updated_at");
            this.canceled_at = Utils.getString(jbe, "canceled_at");
            this.paied_at = Utils.getString(jbe, "paied_at");
            this.shipping_at = Utils.getString(jbe, "shipping_at");
            this.finish_at = Utils.getString(jbe, "finish_at");
            this.store_id = Utils.getString(jbe, "store_id");
            this.store_name = Utils.getString(jbe, "store_name");
            this.qr_code = Utils.getString(jbe, "qr_code");
        }

    }


    /**
     * Builds a new JSONObject on each call, using the same keys that fromJson reads. Nested
     * sections are written only when non-null, while promos and goods always appear as arrays,
     * empty when their lists are empty. org.json's put with a null value removes the key, so null
     * string fields such as id or qr_code are left out rather than written as JSON null.
     */
    public JSONObject toJson() throws JSONException {

        JSONObject je = new JSONObject();
        JSONObject jo;
        JSONArray ja = null;

        // ORDER
        {
            je.put("id", this.id);
            je.put("sn", this.sn);
            je.put("total", this.total);

            // payment
            if (this.payment != null) {
                je.put("payment", this.payment.toJson());
            }

            // shipping
            if (this.shipping != null) {
                je.put("shipping", this.shipping.toJson());
            }

            // invoice
            if (this.invoice != null) {
                je.put("invoice", this.invoice.toJson());
            }


            // coupon
            if (this.coupon != null) {
                je.put("coupon", this.coupon.toJson());
            }

            // score
            if (this.score != null) {
                je.put("score", this.score.toJson());

            }

            // use_score
            if (this.use_score != null) {
                je.put("use_score", this.use_score.toJson());
            }

            // 使用礼金卡
            if (this.cashgift != null) {
                je.put("cashgift", this.cashgift.toJson());
            }

            // promos
            ja = new JSONArray();
            for (int i = 0; i < this.promos.size(); i++) {
                ORDER_PROMO datum = this.promos.get(i);
                jo = datum.toJson();
                ja.put(jo);
            }
            je.put("promos", ja);

            je.put("discount_price", this.discount_price);

            // 收货人信息
            if (this.consignee != null) {
                je.put("consignee", this.consignee.toJson());
            }


            // Int fields are always written, so an order that was never parsed still emits status
            // 0, order_type 0 and so on.
            je.put("status", this.status);
            je.put("order_type", this.order_type);
            je.put("integral", this.integral);
            je.put("period_status", this.period_status);
            je.put("placing_status", this.placing_status);

            // goods
            ja = new JSONArray();
            for (int i = 0; i < this.goods.size(); i++) {
                ORDER_GOODS datum = this.goods.get(i);
                jo = datum.toJson();
                ja.put(jo);
            }
            je.put("goods", ja);

            // shop
            if (this.shop != null) {
                je.put("shop", this.shop.toJson());
            }


            je.put("created_at", this.created_at);
            je.put("updated_at", this.updated_at);
            je.put("canceled_at", this.canceled_at);
            je.put("paied_at", this.paied_at);
            je.put("shipping_at", this.shipping_at);
            je.put("finish_at", this.finish_at);
            je.put("store_id", this.store_id);
            je.put("store_name", this.store_name);
            je.put("qr_code", this.qr_code);
        }

        return je;
    }


}
