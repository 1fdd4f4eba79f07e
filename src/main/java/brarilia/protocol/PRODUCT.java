/*
 * Describes one product as sent by the server, including its brand, points-exchange data, tags,
 * promotions, photos, selectable properties and per-property stock. fromJson copies the scalars,
 * delegates brand and exchange_goods to fresh child objects, and appends one parsed element per
 * entry of each of the five arrays. toJson writes the same keys back, with each child producing
 * its own JSON. ORDER_GOODS uses this type for the product inside an order line.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情信息
 */
public class PRODUCT implements Serializable {


    public String id;            //  PRODUCT ID
    public String category;      //  PRODUCT CATEGORY
    public String is_placing;    // 是否安心购商品1是 0否
    public brarilia.protocol.BRAND brand;        // 品牌
    public ExchangeGoodsBean exchange_goods; // 积分兑换商品信息
    /**
     * Only the shop ID as a string, unlike ORDER, whose shop field is a parsed SHOP object.
     */
    public String shop;         //  Shop ID
    public ArrayList<brarilia.protocol.PRODUCT_TAG> tags = new ArrayList();        //  商品标签数组
    public String sku;           //  商品货号
    public String name;          //  商品名称
    public String price;      //  商品价格
    public int good_stock;   // 商品库存
    public int inventory_number;      // 无属性时商品真实库存
    public String current_price;      //  促销价, 当存在promos时才存在
    public int score;            //  赠送的积分数
    public ArrayList<brarilia.protocol.PRODUCT_PROMO> promos = new ArrayList();      // 货物促销
    public int is_liked;         //  当前用户是否有收藏, 0 没有 1 有收藏
    public int sales_count;      //  商品卖出件数
    public int comment_count;    //  商品评论数
    public ArrayList<brarilia.protocol.PHOTO> photos = new ArrayList();         //  商品展示大图数组
    public ArrayList<brarilia.protocol.PRODUCT_PROPERTY> properties = new ArrayList();         // 商品属性
    /**
     * All five lists start empty and are never null. fromJson only appends to them and never
     * clears them, so reusing one instance for several responses accumulates entries.
     */
    public ArrayList<brarilia.protocol.PRODUCT_STOCK> stock = new ArrayList<>();      // 商品属性库存详情
    public String review_rate;   //  商品评论数 +好评率
    public String intro_url;     //  商品的详情 URL, 在浏览器里打开
    public String created_at;    //  商品加入市场时间
    public String updated_at;    //  商品最后更新时间
    public String share_url;     //  商品分享的 URL, 用户可以把此 URL 分享出去

    /**
     * Does nothing for a null jbe. brand and exchange_goods are replaced by new objects even when
     * their keys are missing, since optJSONObject then passes null to the child's fromJson.
     */
    public void fromJson(JSONObject jbe) throws JSONException {

        if (jbe == null) {
            return;
        }

        JSONArray jsonArray = null;
        JSONObject jo;

        // PRODUCT DETAIL FROM JSON
        {

            this.id = Utils.getString(jbe, "id");
            this.category = Utils.getString(jbe, "category");
            this.is_placing = Utils.getString(jbe, "is_placing");
            // 品牌信息
            {
                BRAND brand = new BRAND();
                brand.fromJson(jbe.optJSONObject("brand"));
                this.brand = brand;
            }
            // 积分兑换商品信息
            {
                ExchangeGoodsBean exchangeGoodsBean = new ExchangeGoodsBean();
                exchangeGoodsBean.fromJson(jbe.optJSONObject("exchange_goods"));
                this.exchange_goods = exchangeGoodsBean;
            }
            this.shop = Utils.getString(jbe, "shop");

            // tags
            jsonArray = jbe.optJSONArray("tags");
            // optJSONArray gives null for an absent or non-array value, which skips the loop. A
            // non-object element makes getJSONObject throw JSONException, and the rest of the
            // parse does not run.
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    jo = jsonArray.getJSONObject(i);
                    PRODUCT_TAG tag = new PRODUCT_TAG();
                    tag.fromJson(jo);
                    tags.add(tag);
                }
            }

            this.sku = Utils.getString(jbe, "sku");
            this.name = Utils.getString(jbe, "name");
            this.price = Utils.getString(jbe, "price");
            // good_stock, inventory_number and score come from optInt, so absent values read as 0.
            this.good_stock = jbe.optInt("good_stock");
            this.inventory_number = jbe.optInt("inventory_number");
            // Read unconditionally; per its field note it is only present when the product has
            // promos, so it may come back unset or empty.
            this.current_price = Utils.getString(jbe, "current_price");
            this.score = jbe.optInt("score");

            // promos
            jsonArray = jbe.optJSONArray("promos");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    jo = jsonArray.getJSONObject(i);
                    PRODUCT_PROMO promo = new PRODUCT_PROMO();
                    promo.fromJson(jo);
                    promos.add(promo);
                }
            }


            // optInt yields 0 for a missing is_liked, which matches the field's "not liked" value.
            this.is_liked = jbe.optInt("is_liked");
            this.sales_count = jbe.optInt("sales_count");
            this.comment_count = jbe.optInt("comment_count");

            // photos
            jsonArray = jbe.optJSONArray("photos");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    jo = jsonArray.getJSONObject(i);
                    PHOTO photo = new PHOTO();
                    photo.fromJson(jo);
                    photos.add(photo);
                }
            }

            // properties
            jsonArray = jbe.optJSONArray("properties");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    jo = jsonArray.getJSONObject(i);
                    PRODUCT_PROPERTY property = new PRODUCT_PROPERTY();
                    property.fromJson(jo);
                    properties.add(property);
                }
            }


            // 商品属性库存详情
            jsonArray = jbe.optJSONArray("stock");
            // Same pattern as the other arrays, but with its own local object variable instead of
            // the shared jo.
            if (null != jsonArray) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jop = jsonArray.getJSONObject(i);
                    PRODUCT_STOCK productStock = new PRODUCT_STOCK();
                    productStock.fromJson(jop);
                    stock.add(productStock);
                }
            }

            this.review_rate = Utils.getString(jbe, "review_rate");
            this.intro_url = Utils.getString(jbe, "intro_url");
            this.created_at = Utils.getString(jbe, "created_at");
            this.updated_at = Utils.getString(jbe, "updated_at");
            this.share_url = Utils.getString(jbe, "share_url");

        }
    }


    /**
     * Builds a fresh JSONObject. brand and exchange_goods are written only when non-null, while
     * tags, promos, photos, properties and stock always appear as arrays, empty when their lists
     * are empty. Null strings are omitted because org.json removes a key that is put with null.
     */
    public JSONObject toJson() throws JSONException {

        JSONObject je = new JSONObject();
        JSONObject jo;
        JSONArray ja = null;

        // PRODUCT DETAIL TO JSON
        {
            je.put("id", this.id);
            je.put("category", this.category);
            je.put("is_placing", this.is_placing);

            // 品牌信息
            if (this.brand != null) {
                je.put("brand", this.brand.toJson());
            }
            // 积分兑换商品信息
            if (this.exchange_goods != null) {
                je.put("exchange_goods", this.exchange_goods.toJson());
            }

            je.put("shop", this.shop);

            // tags
            ja = new JSONArray();
            for (int i = 0; i < this.tags.size(); i++) {
                PRODUCT_TAG datum = this.tags.get(i);
                jo = datum.toJson();
                ja.put(jo);
            }
            je.put("tags", ja);

            je.put("sku", this.sku);
            je.put("name", this.name);
            je.put("price", this.price);
            // Int fields are always written, as 0 if never set.
            je.put("good_stock", this.good_stock);
            je.put("inventory_number", this.inventory_number);
            je.put("current_price", this.current_price);
            je.put("score", this.score);

            // promos
            ja = new JSONArray();
            for (int i = 0; i < this.promos.size(); i++) {
                PRODUCT_PROMO datum = this.promos.get(i);
                jo = datum.toJson();
                ja.put(jo);
            }
            je.put("promos", ja);

            je.put("is_liked", this.is_liked);
            je.put("sales_count", this.sales_count);
            je.put("comment_count", this.comment_count);

            // photos
            ja = new JSONArray();
            for (int i = 0; i < this.photos.size(); i++) {
                PHOTO datum = this.photos.get(i);
                jo = datum.toJson();
                ja.put(jo);
            }
            je.put("photos", ja);

            // properties
            ja = new JSONArray();
            for (int i = 0; i < this.properties.size(); i++) {
                PRODUCT_PROPERTY datum = this.properties.get(i);
                jo = datum.toJson();
                ja.put(jo);
            }
            je.put("properties", ja);

            // 商品属性库存详情
            ja = new JSONArray();
            for (int i = 0; i < stock.size(); i++) {
                PRODUCT_STOCK productStock = stock.get(i);
                jo = productStock.toJson();
                ja.put(jo);
            }
            je.put("stock", ja);

            je.put("review_rate", this.review_rate);
            je.put("intro_url", this.intro_url);
            je.put("created_at", this.created_at);
            je.put("updated_at", this.updated_at);
            je.put("share_url", this.share_url);

        }

        return je;
    }
}
