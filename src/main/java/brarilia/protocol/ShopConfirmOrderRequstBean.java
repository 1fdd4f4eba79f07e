/*
 * Pairs a goods id with a quantity for a confirmed store order; both are private and set only by
 * the constructor.
 */
package brarilia.protocol;

/**
 * 门店详情确认订单上传的bean
 */

public class ShopConfirmOrderRequstBean {
    private String goods_id; // 商品ID
    private String number; // 商品数量

    public ShopConfirmOrderRequstBean(String goods_id, String number) {
        this.goods_id = goods_id;
        this.number = number;
    }
}
