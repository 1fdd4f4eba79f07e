/*
 * Wraps a list of picking records, each carrying IDs, period and number strings, a status, a
 * creation time and goods details, with toString output for logging.
 */
package brarilia.protocol;

import java.util.List;

public class PickingGoodsListBean {


    public List<PickingGoodsBean> data;

    @Override
    public String toString() {
        return "PickingGoodsListBean{" +
                "data=" + data +
                '}';
    }

    /**
     * A non-static inner class, so each instance holds a reference to an enclosing
     * PickingGoodsListBean and cannot be created without one.
     */
    public class PickingGoodsBean {

        public String id;
        public String pick_sn;
        public String period_number;
        public String number;
        public String status;
        public String created_at;
        public GoodsInfoBean goods_info;

        @Override
        public String toString() {
            return "PickingGoodsBean{" +
                    "id='" + id + '\'' +
                    ", pick_sn='" + pick_sn + '\'' +
                    ", period_number='" + period_number + '\'' +
                    ", number='" + number + '\'' +
                    ", status='" + status + '\'' +
                    ", created_at='" + created_at + '\'' +
                    ", goods_info=" + goods_info +
                    '}';
        }


    }


}
