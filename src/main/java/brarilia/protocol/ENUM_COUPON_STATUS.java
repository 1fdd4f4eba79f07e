package brarilia.protocol;

/**
 * 优惠券状态 (COUPON.status). Same numbers as ENUM_CASHGIFT_STATUS.
 */
public enum ENUM_COUPON_STATUS {
    AVAILABLE(0),   // 可用
    USED(1),   // 已使用
    EXPIRED(2);   // 已过期

    private final int value;

    ENUM_COUPON_STATUS(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
