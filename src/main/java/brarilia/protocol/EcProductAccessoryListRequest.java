package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcProductAccessoryListRequest implements Serializable {
  public String product;
  public int page;
  public int per_page;

  /**
   * The form fields. A null string is left out (put with null removes the key). Ints are always
   * written.
   */
  public JSONObject toJson() throws JSONException {
    JSONObject _jsonObject = new JSONObject();
    _jsonObject.put("product", product);
    _jsonObject.put("page", page);
    _jsonObject.put("per_page", per_page);
    return _jsonObject;
  }
}
