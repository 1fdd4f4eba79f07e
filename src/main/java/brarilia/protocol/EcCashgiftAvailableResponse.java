/*
 * Reads the available cash gifts from a reply, one CASHGIFT per array element, appending to
 * cashgifts.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcCashgiftAvailableResponse implements Serializable {
  public ArrayList<CASHGIFT> cashgifts = new ArrayList<CASHGIFT>();

  /**
   * A null object changes nothing. List items are appended.
   */
  public void fromJson(JSONObject _jsonObject) throws JSONException {
    if (_jsonObject == null) {
      return;
    }
    // Null when the key is missing or not an array, leaving the list as it was.
    JSONArray cashgiftsArray = _jsonObject.optJSONArray("cashgifts");
    if (cashgiftsArray != null) {
      for (int i = 0; i < cashgiftsArray.length(); i++) {
        CASHGIFT item = new CASHGIFT();
        // A non-object element makes getJSONObject throw, so earlier items stay added and later
        // ones are skipped.
        item.fromJson(cashgiftsArray.getJSONObject(i));
        cashgifts.add(item);
      }
    }
  }
}
