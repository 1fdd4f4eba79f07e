/*
 * Holds one ration-status reply: the rule period, the goods, the user's held entries and the order
 * count, with a text status code; it has no parsing code and only formats itself for logs.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 获取口粮数据
 */

public class RationAddValueBean implements Serializable {

    public WaitRationPeriodBean period_info; // 口粮规则数据
    public WaitRationGoodsBean goods_info;	// 口粮商品数据
    public ArrayList<RationAddValueUserHoldBean> user_qualification; // 待口粮数据
    /**
     * Kept as text, so the count must be parsed before any arithmetic.
     */
    public String user_number;  // 用户可下单总份数
    public String status;	// 口粮状态
    //Status 4参与后，5已审核，6待购买，7已购买，8无， 9已拒绝，10审核中，11不审核
    //Status 12已失效，13已返还

    @Override
    public String toString() {
        return "RationAddValueBean{" +
                "period_info=" + period_info +
                ", goods_info=" + goods_info +
                ", user_qualification=" + user_qualification +
                ", user_number='" + user_number + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
