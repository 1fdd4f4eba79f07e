/*
 * Reads the category list from a reply, one CATEGORY per array element, each parsed by its own
 * fromJson and appended.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcCategoryListResponse implements Serializable {
  public ArrayList<CATEGORY> categories = new ArrayList<CATEGORY>();

  /**
   * A null object changes nothing. List items are appended.
   */
  public void fromJson(JSONObject _jsonObject) throws JSONException {
    if (_jsonObject == null) {
      return;
    }
    // Null when the key is missing or not an array, so categories keeps its earlier contents.
    JSONArray categoriesArray = _jsonObject.optJSONArray("categories");
    if (categoriesArray != null) {
      for (int i = 0; i < categoriesArray.length(); i++) {
        CATEGORY item = new CATEGORY();
        // getJSONObject throws JSONException on a non-object element, leaving earlier categories
        // added.
        item.fromJson(categoriesArray.getJSONObject(i));
        categories.add(item);
      }
    }
  }
}
