/*
 * Fills the product and shop lists and the paging info from a favorite-list reply. Calling
 * fromJson twice on one instance appends to the lists rather than replacing them.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcFavoriteListResponse implements Serializable {
  public ArrayList<PRODUCT> products = new ArrayList<PRODUCT>();
  public ArrayList<SHOP> shops = new ArrayList<SHOP>();
  public PAGED paged;

  /**
   * A null object changes nothing. paged is always created, handed null when its key is missing.
   * List items are appended.
   */
  public void fromJson(JSONObject _jsonObject) throws JSONException {
    if (_jsonObject == null) {
      return;
    }
    JSONArray productsArray = _jsonObject.optJSONArray("products");
    if (productsArray != null) {
      for (int i = 0; i < productsArray.length(); i++) {
        PRODUCT item = new PRODUCT();
        // getJSONObject throws JSONException if an element is not an object, which stops the parse
        // with the items read so far already added.
        item.fromJson(productsArray.getJSONObject(i));
        products.add(item);
      }
    }
    JSONArray shopsArray = _jsonObject.optJSONArray("shops");
    if (shopsArray != null) {
      for (int i = 0; i < shopsArray.length(); i++) {
        SHOP item = new SHOP();
        item.fromJson(shopsArray.getJSONObject(i));
        shops.add(item);
      }
    }
    // A fresh PAGED replaces the old one on each call, even when the reply has no paged key.
    PAGED paged = new PAGED();
    paged.fromJson(_jsonObject.optJSONObject("paged"));
    this.paged = paged;
  }
}
