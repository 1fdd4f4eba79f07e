package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcProductGetResponse implements Serializable {
  public PRODUCT product;

  /**
   * A null object changes nothing. Nested objects are always created, handed null when their key
   * is missing.
   */
  public void fromJson(JSONObject _jsonObject) throws JSONException {
    if (_jsonObject == null) {
      return;
    }
    PRODUCT product = new PRODUCT();
    product.fromJson(_jsonObject.optJSONObject("product"));
    this.product = product;
  }
}
