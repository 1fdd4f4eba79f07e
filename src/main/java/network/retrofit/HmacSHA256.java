/*
 * Computes an HMAC-SHA256 of the UTF-8 bytes of data, keyed with the UTF-8 bytes of key, and
 * returns the 32-byte digest as 64 lowercase hex characters. Any exception from the crypto
 * provider is rethrown unchecked as an IllegalStateException.
 */
package network.retrofit;

import java.nio.charset.Charset;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA256 of a UTF-8 string, as lowercase hex.
 */
public class HmacSHA256 {

    public static String getHmacSHA256(String data, String key) {
        try {
            Charset utf8 = Charset.forName("UTF-8");
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(utf8), "HmacSHA256"));
            byte[] digest = mac.doFinal(data.getBytes(utf8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte gives two digits, high nibble first, and masking with 0xf drops sign
                // extension. For byte 0xAB (-85), (b >> 4) & 0xf = 10 gives 'a' and b & 0xf = 11
                // gives 'b'.
                hex.append(Character.forDigit((b >> 4) & 0xf, 16));
                hex.append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
