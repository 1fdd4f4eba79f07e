package brarilia.protocol;

/**
 * 性别 (USER.gender; 0 means not given).
 */
public enum ENUM_PROFILE_GENDER {
    MALE(1),   // 男
    FEMALE(2); // 女

    private final int value;

    ENUM_PROFILE_GENDER(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
