package brarilia.protocol;

/**
 * 订单状态 (ORDER.status; "status" of the order list, where ALL asks for every state).
 */
public enum ENUM_ORDER_STATUS {
    CREATED(0),   // 待付款
    PAID(1),   // 已付款
    DELIVERING(2),   // 配送中
    DELIVERIED(3),   // 已收货
    FINISHED(4),   // 已完成
    CANCELLED(5),   // 已取消
    ALL(10);   // 全部

    private final int value;

    ENUM_ORDER_STATUS(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
