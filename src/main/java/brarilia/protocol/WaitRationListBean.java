/*
 * Describes one user entry: a user_number and status kept as strings, plus nested period and goods
 * objects. The class is Serializable, and toString prints all four fields.
 */
package brarilia.protocol;

import java.io.Serializable;

public class WaitRationListBean implements Serializable{

    @Override
    public String toString() {
        return "WaitRationListBean{" +
                "user_number='" + user_number + '\'' +
                ", period_info=" + period_info +
                ", goods_info=" + goods_info +
                ", status='" + status + '\'' +
                '}';
    }
    public String user_number;
    public WaitRationPeriodBean period_info;
    public GoodsInfoBean goods_info;
    public String status;


}
