// Stand-in for the XXTEA helper in the bare package "xxtea", which no registry serves: it hands on to the
// served org.xxtea:xxtea-java (org.xxtea.XXTEA), XXTEA encryption of UTF-8 text with a Base64 wrapping.
package xxtea;

import android.content.Context;

public final class XXTEA {

    private XXTEA() {
    }

    /** data encrypted with key, as Base64 text. */
    public static String encryptToBase64String(String data, String key) {
        return org.xxtea.XXTEA.encryptToBase64String(data, key);
    }

    /**
     * The text that encryptToBase64String made from data with key, or null when data is not such a text
     * (no Base64, another key, nothing). The context is not needed here.
     */
    public static String decryptBase64StringToString(Context context, String data, String key) {
        try {
            return org.xxtea.XXTEA.decryptBase64StringToString(data, key);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
