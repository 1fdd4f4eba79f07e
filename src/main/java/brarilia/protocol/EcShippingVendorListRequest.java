package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcShippingVendorListRequest implements Serializable {
  public String shop;
  public ArrayList<SHIPPING_PRODUCT> products = new ArrayList<SHIPPING_PRODUCT>();
  public String address;

  /**
   * The form fields. A null string is left out (put with null removes the key). A list is
   * written as a JSON array of its items.
   */
  public JSONObject toJson() throws JSONException {
    JSONObject _jsonObject = new JSONObject();
    _jsonObject.put("shop", shop);
    JSONArray productsArray = new JSONArray();
    for (int i = 0; i < products.size(); i++) {
      productsArray.put(products.get(i).toJson());
    }
    _jsonObject.put("products", productsArray);
    _jsonObject.put("address", address);
    return _jsonObject;
  }
}
