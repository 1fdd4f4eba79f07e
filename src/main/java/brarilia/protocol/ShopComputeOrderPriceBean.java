/*
 * Holds the price computed for a store order, with coupon details, as text fields under a single
 * data object; it only formats itself for logs.
 */
package brarilia.protocol;

/**
 * 计算线下订单价格的Bean
 */

public class ShopComputeOrderPriceBean {
    public OrderPriceBean data;

    @Override
    public String toString() {
        return "ShopComputeOrderPriceBean{" +
                "data=" + data +
                '}';
    }

    public class OrderPriceBean {
        public String order_total; // 订单总价
        public String cash_gift_money; // 添加现金券的价格
        /**
         * is_use_coupon is a string flag, so compare its text rather than treat it as a boolean.
         */
        public String is_use_coupon; // 是否已添加现金券
        public String use_coupon_price; // 最大可使用的优惠券金额

        @Override
        public String toString() {
            return "OrderPriceBean{" +
                    "order_total='" + order_total + '\'' +
                    ", cash_gift_money='" + cash_gift_money + '\'' +
                    ", is_use_coupon='" + is_use_coupon + '\'' +
                    ", use_coupon_price='" + use_coupon_price + '\'' +
                    '}';
        }
    }
}
