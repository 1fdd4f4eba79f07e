package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcShopListRequest implements Serializable {
  public int sort_key;
  public int sort_value;
  public String category;
  public String region;
  public String keyword;
  public int page;
  public int per_page;

  /**
   * The form fields. A null string is left out (put with null removes the key). Ints are always
   * written.
   */
  public JSONObject toJson() throws JSONException {
    JSONObject _jsonObject = new JSONObject();
    _jsonObject.put("sort_key", sort_key);
    _jsonObject.put("sort_value", sort_value);
    _jsonObject.put("category", category);
    _jsonObject.put("region", region);
    _jsonObject.put("keyword", keyword);
    _jsonObject.put("page", page);
    _jsonObject.put("per_page", per_page);
    return _jsonObject;
  }
}
