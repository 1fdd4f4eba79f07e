/*
 * Static checks for phone numbers, bank card numbers and 18-character ID numbers; each check
 * returns false for null, or for text that fails its pattern, before any arithmetic runs.
 */
package module.user.utils;

/**
 * 输入内容校验：手机号、银行卡号、身份证号
 */
public class InPutContentUtils {

    /**
     * 中国大陆手机号：1 开头的 11 位数字，第二位 3-9。
     */
    public static boolean isPhone(String phone) {
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 银行卡号：13-19 位数字，且通过 Luhn 校验。
     */
    public static boolean checkBankCard(String cardNumber) {
        if (cardNumber == null || !cardNumber.matches("^\\d{13,19}$")) {
            return false;
        }
        int sum = 0;
        boolean doubled = false;
        // Digits are walked from the right. Every second one is doubled, and 9 is subtracted when
        // the double exceeds 9 (7 becomes 14, then 5). For 4111111111111111 the sum is 30, so the
        // number passes.
        for (int i = cardNumber.length() - 1; i >= 0; i--) {
            int digit = cardNumber.charAt(i) - '0';
            if (doubled) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
            doubled = !doubled;
        }
        return sum % 10 == 0;
    }

    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 18 位身份证号：前 17 位数字，最后一位为按 GB 11643 计算的校验码（X 不分大小写）。
     */
    public static boolean isIdCard(String idCard) {
        if (idCard == null || !idCard.matches("^\\d{17}[\\dXx]$")) {
            return false;
        }
        int sum = 0;
        // Each of the first 17 digits is multiplied by the weight at its index. The sum modulo 11
        // selects the expected last character, so a remainder of 2 requires 'X' or 'x'.
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(idCard.charAt(17)) == ID_CHECK_CODES[sum % 11];
    }
}
