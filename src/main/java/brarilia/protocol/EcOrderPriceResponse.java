package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcOrderPriceResponse implements Serializable {
  public ORDER_PRICE order_price;

  /**
   * A null object changes nothing. Nested objects are always created, handed null when their key
   * is missing.
   */
  public void fromJson(JSONObject _jsonObject) throws JSONException {
    if (_jsonObject == null) {
      return;
    }
    ORDER_PRICE order_price = new ORDER_PRICE();
    order_price.fromJson(_jsonObject.optJSONObject("order_price"));
    this.order_price = order_price;
  }
}
