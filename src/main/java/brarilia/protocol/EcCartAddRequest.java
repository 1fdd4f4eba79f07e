package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcCartAddRequest implements Serializable {
  public String product;
  /** The ids of the chosen attributes, one per property of the product. */
  public ArrayList<String> property = new ArrayList<String>();
  public int amount;

  /**
   * The form fields. A null string is left out (put with null removes the key). Ints are always
   * written. The attribute ids are written as a JSON array.
   */
  public JSONObject toJson() throws JSONException {
    JSONObject _jsonObject = new JSONObject();
    _jsonObject.put("product", product);
    JSONArray propertyArray = new JSONArray();
    for (int i = 0; i < property.size(); i++) {
      propertyArray.put(property.get(i));
    }
    _jsonObject.put("property", propertyArray);
    _jsonObject.put("amount", amount);
    return _jsonObject;
  }
}
