/*
 * Holds a transfer confirmation reply: the goods shown under goods_info and the figures under
 * order. Each part prints itself inside toString.
 */
package brarilia.protocol;

/**
 * 功能描述  转让确认订单实体类
 */
public class TransferAffirmOrderBean {


    public GoodsInfoBean goods_info;
    /**
     * This is the nested Order class below, not a top-level type.
     */
    public Order order;

    @Override
    public String toString() {
        return "TransferAffirmOrderBean{" +
                "goods_info=" + goods_info +
                ", order=" + order +
                '}';
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing TransferAffirmOrderBean.
     * Every amount is held as a String, so callers must parse it before doing any arithmetic. A
     * parser that builds instances reflectively must be able to supply that outer instance.
     */
    public class Order {

        public String user_placing_id;
        public String user_number;
        public String period_number;
        public String transfer_fee;
        public String integral_ratio;
        public String poundage_fee;
        public String integral_fee;
        public String actual_money;

        @Override
        public String toString() {
            return "Order{" +
                    "user_placing_id='" + user_placing_id + '\'' +
                    ", user_number='" + user_number + '\'' +
                    ", period_number='" + period_number + '\'' +
                    ", transfer_fee='" + transfer_fee + '\'' +
                    ", integral_ratio='" + integral_ratio + '\'' +
                    ", poundage_fee='" + poundage_fee + '\'' +
                    ", integral_fee='" + integral_fee + '\'' +
                    ", actual_money='" + actual_money + '\'' +
                    '}';
        }
    }
}
