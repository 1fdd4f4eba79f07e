package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcCouponAvailableRequest implements Serializable {
  public int shop;
  public String total_price;
  public int page;
  public int per_page;

  /**
   * The form fields. A null string is left out (put with null removes the key). Ints are always
   * written.
   */
  public JSONObject toJson() throws JSONException {
    JSONObject _jsonObject = new JSONObject();
    _jsonObject.put("shop", shop);
    _jsonObject.put("total_price", total_price);
    _jsonObject.put("page", page);
    _jsonObject.put("per_page", per_page);
    return _jsonObject;
  }
}
