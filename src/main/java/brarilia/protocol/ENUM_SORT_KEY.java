package brarilia.protocol;

/**
 * 排序字段 ("sort_key" of product and shop lists).
 */
public enum ENUM_SORT_KEY {
    DEFAULT(0),   // 默认
    POPULAR(1),   // 人气
    CREDIT(2);   // 信用

    private final int value;

    ENUM_SORT_KEY(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
