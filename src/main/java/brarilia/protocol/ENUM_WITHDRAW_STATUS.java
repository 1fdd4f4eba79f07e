/*
 * Withdrawal states, numbered as in WITHDRAW.status; value() returns 0 for WAIT through 2 for
 * CANCEL.
 */
package brarilia.protocol;

/**
 * 提现状态 (WITHDRAW.status).
 */
public enum ENUM_WITHDRAW_STATUS {
    WAIT(0),   // 待处理
    FINISH(1),   // 已完成
    CANCEL(2);   // 已取消

    private final int value;

    ENUM_WITHDRAW_STATUS(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
