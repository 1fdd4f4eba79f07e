package brarilia.protocol;

/**
 * 礼金卡状态 (CASHGIFT.status). COUPON.status uses the same numbers.
 */
public enum ENUM_CASHGIFT_STATUS {
    AVAILABLE(0),   // 可用
    USED(1),   // 已使用
    EXPIRED(2);   // 已过期

    private final int value;

    ENUM_CASHGIFT_STATUS(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
