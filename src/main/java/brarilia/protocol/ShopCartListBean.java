/*
 * Models a store cart reply as nested inner classes: the reply holds one cart, the cart holds its
 * totals and goods lines, and each line holds the goods record it refers to. Because every level
 * is a non-static inner class, an instance of a deeper level can only be created through an
 * instance of the level around it. No parsing happens here; the fields are filled from outside,
 * and each toString formats its own level, calling down into the next.
 */
package brarilia.protocol;

import java.util.ArrayList;

/**
 * 门店详情--购物车列表数据
 */
public class ShopCartListBean {
    public CartListBean data;

    @Override
    public String toString() {
        return "ShopCartListBean{" +
                "data=" + data +
                '}';
    }


    public class CartListBean {
        /**
         * Both totals are text and separate fields, and neither is computed here from the goods
         * lines.
         */
        public String total_price;
        public String format_order_total;
        public ArrayList<GoodsBean> goods;

        @Override
        public String toString() {
            return "CartListBean{" +
                    "total_price='" + total_price + '\'' +
                    ", format_order_total='" + format_order_total + '\'' +
                    ", goods=" + goods +
                    '}';
        }


        public class GoodsBean {
            public String id;
            public String user_id;
            public String store_id;
            public String goods_id;
            /**
             * The count is text, so parse it before doing arithmetic with it.
             */
            public String goods_number; // 该商品的数量
            public GoodInfo info;

            @Override
            public String toString() {
                return "GoodsBean{" +
                        "id='" + id + '\'' +
                        ", user_id='" + user_id + '\'' +
                        ", store_id='" + store_id + '\'' +
                        ", goods_id='" + goods_id + '\'' +
                        ", goods_number='" + goods_number + '\'' +
                        ", info=" + info +
                        '}';
            }


            public class GoodInfo {
                public String goods_desc; // 商品描述
                /**
                 * Flags such as is_shipping and is_placing are strings, not booleans, so tests
                 * must compare text.
                 */
                public String is_shipping; //是否配送
                public String is_placing;	//是否允许质押
                public String id; // 商品ID
                public String category; //  分类
                public String brand; // 品牌
                public String sku;  //单位
                /**
                 * photos may be null when unfilled; default_photo is a separate single string.
                 */
                public ArrayList<PHOTO> photos;
                public String default_photo; //图片
                public String name; //商品名

                /**
                 * price and current_price are both kept as text, so any comparison between them
                 * needs parsing first.
                 */
                public String price;
                public String current_price;  //商品价格

                public String discount;
                public String score;
                public String good_stock;

                public String share_url; //分享链接

                @Override
                public String toString() {
                    return "GoodInfo{" +
                            "goods_desc='" + goods_desc + '\'' +
                            ", is_shipping='" + is_shipping + '\'' +
                            ", is_placing='" + is_placing + '\'' +
                            ", id='" + id + '\'' +
                            ", category='" + category + '\'' +
                            ", brand='" + brand + '\'' +
                            ", sku='" + sku + '\'' +
                            ", default_photo='" + default_photo + '\'' +
                            ", name='" + name + '\'' +
                            ", price='" + price + '\'' +
                            ", current_price='" + current_price + '\'' +
                            ", discount='" + discount + '\'' +
                            ", score='" + score + '\'' +
                            ", good_stock='" + good_stock + '\'' +
                            ", share_url='" + share_url + '\'' +
                            ", photos=" + photos +
                            '}';
                }
            }
        }
    }
}
