/*
 * Holds a list of transfer records under data. Each record carries counts, money figures, a status
 * and the related goods. All scalar values are kept as strings, and toString prints the list
 * through each record's own toString.
 */
package brarilia.protocol;

import java.util.List;

/**
 * 功能描述  转让详情接口实体类
 */
public class TransferDetailListBean {


    /**
     * This list stays null until it is filled, so callers should check it before iterating.
     */
    public List<TransferDetailBean> data;

    @Override
    public String toString() {
        return "TransferDetailListBean{" +
                "data=" + data +
                '}';
    }

    /**
     * A non-static inner class, so each record is bound to an enclosing TransferDetailListBean.
     * Every numeric and money value is kept as a String, for example number, actual_number and
     * poundage, so any sum or comparison needs explicit parsing. The status and created_at values
     * are passed through exactly as received.
     */
    public class TransferDetailBean {

        public String id;
        public String transfer_sn;
        public String period_number;
        public String number;
        public String actual_number;
        public String reject_number;
        public String transfer_price;
        public String actual_money;
        public String poundage;
        public String integral;
        public String status;
        public String created_at;
        public GoodsInfoBean goods_info;

        @Override
        public String toString() {
            return "TransferDetailBean{" +
                    "id='" + id + '\'' +
                    ", transfer_sn='" + transfer_sn + '\'' +
                    ", period_number='" + period_number + '\'' +
                    ", number='" + number + '\'' +
                    ", actual_number='" + actual_number + '\'' +
                    ", reject_number='" + reject_number + '\'' +
                    ", transfer_price='" + transfer_price + '\'' +
                    ", actual_money='" + actual_money + '\'' +
                    ", poundage='" + poundage + '\'' +
                    ", integral='" + integral + '\'' +
                    ", status='" + status + '\'' +
                    ", created_at='" + created_at + '\'' +
                    ", goods_info=" + goods_info +
                    '}';
        }
    }
}
