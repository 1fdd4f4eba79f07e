/*
 * Models the return-list reply as a list of return records, each with amounts, a status code and
 * its goods. RefundBean is an inner class, so it needs an enclosing list instance; toString only
 * formats values for logs.
 */
package brarilia.protocol;

import java.util.List;

/**
 * 列表信息bean
 */

public class RefundGoodsListBean {
    public List<RefundBean> data;

    @Override
    public String toString() {
        return "RefundGoodsListBean{" +
                "data=" + data +
                '}';
    }

    public class RefundBean {
        public String id; // 质押ID
        public String retreat_sn;
        public String period_number; // 期数
        public String number; // 退货数量
        /**
         * placing_price and total_money are text amounts; parse them before arithmetic or
         * comparison.
         */
        public String placing_price; // 退回金额
        public String total_money; // 退回总金额
        /**
         * Compare status as a string, for example "4" for a finished return, since it is not an
         * int.
         */
        public String status; //状态  1:待审核,2:待配送,3:配送中,4:已完成,5已拒绝,6:已取消
        public String created_at;
        public GoodsInfoBean goods_info;

        @Override
        public String toString() {
            return "RefundGoodsListBean{" +
                    "id='" + id + '\'' +
                    ", retreat_sn='" + retreat_sn + '\'' +
                    ", period_number='" + period_number + '\'' +
                    ", number='" + number + '\'' +
                    ", placing_price='" + placing_price + '\'' +
                    ", total_money='" + total_money + '\'' +
                    ", status='" + status + '\'' +
                    ", created_at='" + created_at + '\'' +
                    ", goods_info=" + goods_info +
                    '}';
        }
    }
}
