/*
 * A plain product holder that mirrors most PRODUCT fields but has no JSON methods of its own.
 * Unlike PRODUCT, it keeps brand as a string rather than a BRAND object. Its toString lists every
 * field for logging.
 */
package brarilia.protocol;

import java.util.ArrayList;

/**
 * 商品信息
 */
public class ProductBean {

    public String id;              // 商品 ID
    public String category;
    public String brand;
    public String shop;
    public String sku;
    public String name;
    public String price;                    // 商品价格
    public int good_stock;
    public int inventory_number;           // 无属性时商品真实库存
    public String current_price;
    public int score;
    public int is_liked;
    public int sales_count;
    public int comment_count;
    public String review_rate;
    public String intro_url;
    public String created_at;
    public String updated_at;
    public String share_url;
    public ExchangeGoodsBean exchange_goods;    // 积分兑换商品信息
    public String is_placing;       // 是否安心购商品1是 0否
    /**
     * Unlike PRODUCT, none of these lists is initialised, so each stays null until something
     * assigns it, and toString then prints null.
     */
    public ArrayList<PRODUCT_TAG> tags;
    public ArrayList<PRODUCT_PROMO> promos;
    public ArrayList<PHOTO> photos;
    public ArrayList<PRODUCT_PROPERTY> properties;
    public ArrayList<PRODUCT_STOCK> stock;   // 商品属性库存详情

    /**
     * Lists are printed through ArrayList.toString, which calls toString on each element, so the
     * output depends on the element classes.
     */
    @Override
    public String toString() {
        return "ProductBean{" +
                "id='" + id + '\'' +
                ", category='" + category + '\'' +
                ", brand='" + brand + '\'' +
                ", shop='" + shop + '\'' +
                ", tags=" + tags +
                ", sku='" + sku + '\'' +
                ", name='" + name + '\'' +
                ", price='" + price + '\'' +
                ", good_stock=" + good_stock +
                ", inventory_number=" + inventory_number +
                ", current_price='" + current_price + '\'' +
                ", score=" + score +
                ", promos=" + promos +
                ", is_liked=" + is_liked +
                ", sales_count=" + sales_count +
                ", comment_count=" + comment_count +
                ", photos=" + photos +
                ", properties=" + properties +
                ", stock=" + stock +
                ", review_rate='" + review_rate + '\'' +
                ", intro_url='" + intro_url + '\'' +
                ", created_at='" + created_at + '\'' +
                ", updated_at='" + updated_at + '\'' +
                ", share_url='" + share_url + '\'' +
                ", exchange_goods=" + exchange_goods +
                ", is_placing='" + is_placing + '\'' +
                '}';
    }
}
