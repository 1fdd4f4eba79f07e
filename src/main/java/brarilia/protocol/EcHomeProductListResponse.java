/*
 * Fills three product lists from a home product-list reply, each from its own key. Every list is
 * read the same way: a missing or non-array key leaves that list untouched, and each element is
 * parsed into a new PRODUCT and appended.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcHomeProductListResponse implements Serializable {
  public ArrayList<PRODUCT> hot_products = new ArrayList<PRODUCT>();
  public ArrayList<PRODUCT> recently_products = new ArrayList<PRODUCT>();
  public ArrayList<PRODUCT> good_products = new ArrayList<PRODUCT>();

  /**
   * A null object changes nothing. List items are appended.
   */
  public void fromJson(JSONObject _jsonObject) throws JSONException {
    if (_jsonObject == null) {
      return;
    }
    // Lists are never cleared, so reusing one response object for a second reply doubles the
    // entries. For example, two replies of 4 hot products each leave 8.
    JSONArray hot_productsArray = _jsonObject.optJSONArray("hot_products");
    if (hot_productsArray != null) {
      for (int i = 0; i < hot_productsArray.length(); i++) {
        PRODUCT item = new PRODUCT();
        // A non-object element throws JSONException here, and the lists and items filled before it
        // are kept.
        item.fromJson(hot_productsArray.getJSONObject(i));
        hot_products.add(item);
      }
    }
    JSONArray recently_productsArray = _jsonObject.optJSONArray("recently_products");
    if (recently_productsArray != null) {
      for (int i = 0; i < recently_productsArray.length(); i++) {
        PRODUCT item = new PRODUCT();
        item.fromJson(recently_productsArray.getJSONObject(i));
        recently_products.add(item);
      }
    }
    JSONArray good_productsArray = _jsonObject.optJSONArray("good_products");
    if (good_productsArray != null) {
      for (int i = 0; i < good_productsArray.length(); i++) {
        PRODUCT item = new PRODUCT();
        item.fromJson(good_productsArray.getJSONObject(i));
        good_products.add(item);
      }
    }
  }
}
