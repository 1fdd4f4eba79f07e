package brarilia.protocol;

/**
 * 推荐奖励状态 (BONUS.status, despite the name).
 */
public enum ENUM_BONUS_TYPE {
    WAIT(0),   // 待处理
    FINISH(1),   // 已完成
    CANCEL(2);   // 已取消

    private final int value;

    ENUM_BONUS_TYPE(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
