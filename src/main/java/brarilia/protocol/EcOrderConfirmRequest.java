package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcOrderConfirmRequest implements Serializable {
  public String order;

  /**
   * The form fields. A null string is left out (put with null removes the key).
   */
  public JSONObject toJson() throws JSONException {
    JSONObject _jsonObject = new JSONObject();
    _jsonObject.put("order", order);
    return _jsonObject;
  }
}
