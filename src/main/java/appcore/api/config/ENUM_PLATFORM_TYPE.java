package appcore.api.config;

/**
 * 平台类型 (PLATFORM.type). B2B2C is the multi-shop mall; 0 (absent) is not.
 */
public enum ENUM_PLATFORM_TYPE {
    B2B2C(2);   // 多商户

    private final int value;

    ENUM_PLATFORM_TYPE(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
