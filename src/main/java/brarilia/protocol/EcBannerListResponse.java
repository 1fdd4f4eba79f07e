/*
 * Fills the banners list from a reply object, one BANNER per array element, each parsed by its own
 * fromJson.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcBannerListResponse implements Serializable {
  public ArrayList<BANNER> banners = new ArrayList<BANNER>();

  /**
   * A null object changes nothing. List items are appended.
   */
  public void fromJson(JSONObject _jsonObject) throws JSONException {
    if (_jsonObject == null) {
      return;
    }
    // optJSONArray gives null when the key is missing or not an array, leaving the list as it was.
    JSONArray bannersArray = _jsonObject.optJSONArray("banners");
    if (bannersArray != null) {
      for (int i = 0; i < bannersArray.length(); i++) {
        BANNER item = new BANNER();
        // getJSONObject throws JSONException on a non-object element, stopping the parse with
        // earlier items already added.
        item.fromJson(bannersArray.getJSONObject(i));
        banners.add(item);
      }
    }
  }
}
