/*
 * Describes the held-ration list reply as a list of entries, each bundling goods, rule period, the
 * user's placing and the order. The entry types are inner, non-static classes, so each is tied to
 * an instance of the class around it, and code that builds them by hand needs that outer object
 * first. Nothing here parses JSON; the fields are filled from outside, and toString only formats
 * them for logs.
 */
package brarilia.protocol;

import java.util.List;

/**
 * 口粮商品列表
 */

public class RationHoldListBean {
    /**
     * May be null when nothing filled it, so check it before iterating.
     */
    public List<RationHoldDataBean> data;

    @Override
    public String toString() {
        return "RationHoldListBean{" +
                "data=" + data +
                '}';
    }

    /**
     * 口粮商品列表--主页面
     */
    public class RationHoldDataBean {
        public GoodsInfoBean goods_info;
        public PeriodInfo period_info;
        public UserPlacing user_placing;
        public Order order;

        @Override
        public String toString() {
            return "RationHoldDataBean{" +
                    "goods_info=" + goods_info +
                    ", order=" + order +
                    ", user_placing=" + user_placing +
                    '}';
        }

        /**
         * 用户质押商品信息
         */
        public class UserPlacing {
            public String id; //待口粮数据ID
            public String period_number; // 期数
            public String created_at; //待口粮时间
            /**
             * Shares and amount are strings; parse them before comparing or summing.
             */
            public String number; // 待口粮分数
            public String placing_price; //待口粮金额

            @Override
            public String toString() {
                return "UserPlacing{" +
                        "id='" + id + '\'' +
                        ", period_number='" + period_number + '\'' +
                        ", created_at='" + created_at + '\'' +
                        ", number='" + number + '\'' +
                        ", placing_price='" + placing_price + '\'' +
                        '}';
            }
        }

        public class PeriodInfo {
            public String period_id;
            /**
             * is_buy and is_transfer are kept as strings, not booleans, so a test must compare
             * text.
             */
            public String is_buy;
            public String is_transfer;
            public String max_number;
            public String period_number; //期数

            @Override
            public String toString() {
                return "PeriodInfo{" +
                        "period_id='" + period_id + '\'' +
                        ", is_buy='" + is_buy + '\'' +
                        ", is_transfer='" + is_transfer + '\'' +
                        ", max_number='" + max_number + '\'' +
                        ", period_number='" + period_number + '\'' +
                        '}';
            }
        }

        public class Order {
            /**
             * Both order fields are text, and nothing here checks that they are present.
             */
            public String order_id;
            public String order_sn;

            @Override
            public String toString() {
                return "Order{" +
                        "order_id='" + order_id + '\'' +
                        ", order_sn='" + order_sn + '\'' +
                        '}';
            }
        }
    }
}
