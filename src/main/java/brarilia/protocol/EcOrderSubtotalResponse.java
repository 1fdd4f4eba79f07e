package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcOrderSubtotalResponse implements Serializable {
  public ORDER_SUBTOTAL subtotal;

  /**
   * A null object changes nothing. Nested objects are always created, handed null when their key
   * is missing.
   */
  public void fromJson(JSONObject _jsonObject) throws JSONException {
    if (_jsonObject == null) {
      return;
    }
    ORDER_SUBTOTAL subtotal = new ORDER_SUBTOTAL();
    subtotal.fromJson(_jsonObject.optJSONObject("subtotal"));
    this.subtotal = subtotal;
  }
}
