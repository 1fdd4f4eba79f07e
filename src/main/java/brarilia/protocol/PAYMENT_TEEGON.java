package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Teegon 支付参数. No key of it is read by the app yet, so it carries none; the enclosing bean still
 * parses and writes it.
 */
public class PAYMENT_TEEGON implements Serializable {

    /**
     * Reads no key; a null json is allowed.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
    }

    /**
     * Writes an empty object.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject je = new JSONObject();
        return je;
    }
}
