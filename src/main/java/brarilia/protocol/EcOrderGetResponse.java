package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcOrderGetResponse implements Serializable {
  public ORDER order;

  /**
   * A null object changes nothing. Nested objects are always created, handed null when their key
   * is missing.
   */
  public void fromJson(JSONObject _jsonObject) throws JSONException {
    if (_jsonObject == null) {
      return;
    }
    ORDER order = new ORDER();
    order.fromJson(_jsonObject.optJSONObject("order"));
    this.order = order;
  }
}
