package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also read by Gson, so the field names are the JSON keys.
 */
public class EcOrderListResponse implements Serializable {
  public ArrayList<ORDER> orders = new ArrayList<ORDER>();
  public PAGED paged;

  /**
   * A null object changes nothing. Nested objects are always created, handed null when their key
   * is missing. List items are appended.
   */
  public void fromJson(JSONObject _jsonObject) throws JSONException {
    if (_jsonObject == null) {
      return;
    }
    JSONArray ordersArray = _jsonObject.optJSONArray("orders");
    if (ordersArray != null) {
      for (int i = 0; i < ordersArray.length(); i++) {
        ORDER item = new ORDER();
        item.fromJson(ordersArray.getJSONObject(i));
        orders.add(item);
      }
    }
    PAGED paged = new PAGED();
    paged.fromJson(_jsonObject.optJSONObject("paged"));
    this.paged = paged;
  }
}
