/*
 * Reads saved consignees from a reply, one CONSIGNEE per array element, each parsed by its own
 * fromJson and appended.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcConsigneeListResponse implements Serializable {
  public ArrayList<CONSIGNEE> consignees = new ArrayList<CONSIGNEE>();

  /**
   * A null object changes nothing. List items are appended.
   */
  public void fromJson(JSONObject _jsonObject) throws JSONException {
    if (_jsonObject == null) {
      return;
    }
    // Null when the key is missing or not an array, leaving consignees unchanged.
    JSONArray consigneesArray = _jsonObject.optJSONArray("consignees");
    if (consigneesArray != null) {
      for (int i = 0; i < consigneesArray.length(); i++) {
        CONSIGNEE item = new CONSIGNEE();
        // A non-object element makes getJSONObject throw, keeping earlier consignees and skipping
        // the rest.
        item.fromJson(consigneesArray.getJSONObject(i));
        consignees.add(item);
      }
    }
  }
}
