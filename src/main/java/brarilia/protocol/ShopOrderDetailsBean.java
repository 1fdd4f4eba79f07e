/*
 * Wraps one ORDER value under the key order, and toString prints it.
 */
package brarilia.protocol;

/**
 * 功能描述
 *  商家订单详情实体类
 */
public class ShopOrderDetailsBean {

    public ORDER order;

    @Override
    public String toString() {
        return "ShopOrderDetailsBean{" +
                "order=" + order +
                '}';
    }
}
