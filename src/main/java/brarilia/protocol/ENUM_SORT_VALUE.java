/*
 * Sort direction for list requests; value() gives the number sent as "sort_value".
 */
package brarilia.protocol;

/**
 * 排序方向 ("sort_value").
 */
public enum ENUM_SORT_VALUE {
    DESC(1);   // 降序

    private final int value;

    ENUM_SORT_VALUE(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
