package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcShopListResponse implements Serializable {
  public ArrayList<SHOP> shops = new ArrayList<SHOP>();
  public PAGED paged;

  /**
   * A null object changes nothing. Nested objects are always created, handed null when their key
   * is missing. List items are appended.
   */
  public void fromJson(JSONObject _jsonObject) throws JSONException {
    if (_jsonObject == null) {
      return;
    }
    JSONArray shopsArray = _jsonObject.optJSONArray("shops");
    if (shopsArray != null) {
      for (int i = 0; i < shopsArray.length(); i++) {
        SHOP item = new SHOP();
        item.fromJson(shopsArray.getJSONObject(i));
        shops.add(item);
      }
    }
    PAGED paged = new PAGED();
    paged.fromJson(_jsonObject.optJSONObject("paged"));
    this.paged = paged;
  }
}
