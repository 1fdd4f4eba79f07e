package brarilia.protocol;

/**
 * 评价等级 ("grade" of the product review list, where ALL asks for every grade, and of ORDER_REVIEW).
 */
public enum ENUM_REVIEW_GRADE {
    ALL(0),   // 全部
    BAD(1),   // 差评
    MEDIUM(2),   // 中评
    GOOD(3);   // 好评

    private final int value;

    ENUM_REVIEW_GRADE(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
