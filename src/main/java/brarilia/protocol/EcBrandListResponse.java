/*
 * Reads a brand-list reply: each array element becomes a BRAND appended to brands, then paged is
 * rebuilt from the paged object.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcBrandListResponse implements Serializable {
  public ArrayList<BRAND> brands = new ArrayList<BRAND>();
  public PAGED paged;

  /**
   * A null object changes nothing. List items are appended.
   */
  public void fromJson(JSONObject _jsonObject) throws JSONException {
    if (_jsonObject == null) {
      return;
    }
    // Null when the key is missing or not an array, which skips the loop and keeps the list
    // unchanged.
    JSONArray brandsArray = _jsonObject.optJSONArray("brands");
    if (brandsArray != null) {
      for (int i = 0; i < brandsArray.length(); i++) {
        BRAND item = new BRAND();
        // A non-object element makes getJSONObject throw, leaving earlier brands added and paged
        // untouched.
        item.fromJson(brandsArray.getJSONObject(i));
        brands.add(item);
      }
    }
    // paged is replaced on every call, even when the reply lacks it, since optJSONObject then
    // hands null to PAGED.fromJson.
    PAGED paged = new PAGED();
    paged.fromJson(_jsonObject.optJSONObject("paged"));
    this.paged = paged;
  }
}
