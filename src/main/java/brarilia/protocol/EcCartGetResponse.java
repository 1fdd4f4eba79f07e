/*
 * Reads a cart reply into goods_groups, one CART_GOODS_GROUP per array element, each parsed by its
 * own fromJson.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcCartGetResponse implements Serializable {
  public ArrayList<CART_GOODS_GROUP> goods_groups = new ArrayList<CART_GOODS_GROUP>();

  /**
   * A null object changes nothing. List items are appended.
   */
  public void fromJson(JSONObject _jsonObject) throws JSONException {
    if (_jsonObject == null) {
      return;
    }
    // Missing or non-array key gives null, so the list is left unchanged rather than cleared.
    JSONArray goods_groupsArray = _jsonObject.optJSONArray("goods_groups");
    if (goods_groupsArray != null) {
      for (int i = 0; i < goods_groupsArray.length(); i++) {
        CART_GOODS_GROUP item = new CART_GOODS_GROUP();
        // getJSONObject throws JSONException on a non-object element, ending the parse with
        // earlier groups kept.
        item.fromJson(goods_groupsArray.getJSONObject(i));
        goods_groups.add(item);
      }
    }
  }
}
