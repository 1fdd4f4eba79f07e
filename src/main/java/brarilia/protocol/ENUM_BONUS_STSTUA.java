package brarilia.protocol;

/**
 * 推荐奖励类型 (BONUS.type, despite the name).
 */
public enum ENUM_BONUS_STSTUA {
    SIGNUP(0),   // 注册奖励
    ORDER(1);   // 订单奖励

    private final int value;

    ENUM_BONUS_STSTUA(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
