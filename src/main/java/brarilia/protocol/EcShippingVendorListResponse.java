/*
 * Parses a reply JSONObject into a list of vendor objects.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcShippingVendorListResponse implements Serializable {
  /**
   * Not cleared by fromJson, so reusing one response accumulates vendors across calls.
   */
  public ArrayList<SHIPPING_VENDOR> vendors = new ArrayList<SHIPPING_VENDOR>();

  /**
   * A null object changes nothing. List items are appended.
   */
  public void fromJson(JSONObject _jsonObject) throws JSONException {
    if (_jsonObject == null) {
      return;
    }
    // A missing or non-array vendors key leaves the list unchanged.
    JSONArray vendorsArray = _jsonObject.optJSONArray("vendors");
    if (vendorsArray != null) {
      for (int i = 0; i < vendorsArray.length(); i++) {
        SHIPPING_VENDOR item = new SHIPPING_VENDOR();
        item.fromJson(vendorsArray.getJSONObject(i));
        vendors.add(item);
      }
    }
  }
}
