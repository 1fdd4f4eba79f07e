package brarilia.protocol;

/**
 * 余额明细类型 (BALANCE.status; "status" of the balance list, where ALL asks for both).
 */
public enum ENUM_BALANCE_STATUS {
    ALL(0),   // 全部
    IN(1),   // 收入
    OUT(2);   // 支出

    private final int value;

    ENUM_BALANCE_STATUS(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
