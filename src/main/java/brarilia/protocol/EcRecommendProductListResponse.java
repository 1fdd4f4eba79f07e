package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcRecommendProductListResponse implements Serializable {
  public ArrayList<PRODUCT> products = new ArrayList<PRODUCT>();
  public PAGED paged;

  /**
   * A null object changes nothing. Nested objects are always created, handed null when their key
   * is missing. List items are appended.
   */
  public void fromJson(JSONObject _jsonObject) throws JSONException {
    if (_jsonObject == null) {
      return;
    }
    JSONArray productsArray = _jsonObject.optJSONArray("products");
    if (productsArray != null) {
      for (int i = 0; i < productsArray.length(); i++) {
        PRODUCT item = new PRODUCT();
        item.fromJson(productsArray.getJSONObject(i));
        products.add(item);
      }
    }
    PAGED paged = new PAGED();
    paged.fromJson(_jsonObject.optJSONObject("paged"));
    this.paged = paged;
  }
}
