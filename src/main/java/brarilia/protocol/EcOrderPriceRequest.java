package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcOrderPriceRequest implements Serializable {
  public String shop;
  public String consignee;
  public String shipping;
  public int score;
  public String cashgift;
  public String coupon;
  public ArrayList<ORDER_PRODUCT> order_product = new ArrayList<ORDER_PRODUCT>();

  /**
   * The form fields. A null string is left out (put with null removes the key). Ints are always
   * written. A list is written as a JSON array of its items.
   */
  public JSONObject toJson() throws JSONException {
    JSONObject _jsonObject = new JSONObject();
    _jsonObject.put("shop", shop);
    _jsonObject.put("consignee", consignee);
    _jsonObject.put("shipping", shipping);
    _jsonObject.put("score", score);
    _jsonObject.put("cashgift", cashgift);
    _jsonObject.put("coupon", coupon);
    JSONArray order_productArray = new JSONArray();
    for (int i = 0; i < order_product.size(); i++) {
      order_productArray.put(order_product.get(i).toJson());
    }
    _jsonObject.put("order_product", order_productArray);
    return _jsonObject;
  }
}
