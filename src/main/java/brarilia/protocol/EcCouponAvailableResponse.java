package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcCouponAvailableResponse implements Serializable {
  public ArrayList<COUPON> coupons = new ArrayList<COUPON>();
  public PAGED paged;

  /**
   * A null object changes nothing. Nested objects are always created, handed null when their key
   * is missing. List items are appended.
   */
  public void fromJson(JSONObject _jsonObject) throws JSONException {
    if (_jsonObject == null) {
      return;
    }
    JSONArray couponsArray = _jsonObject.optJSONArray("coupons");
    if (couponsArray != null) {
      for (int i = 0; i < couponsArray.length(); i++) {
        COUPON item = new COUPON();
        item.fromJson(couponsArray.getJSONObject(i));
        coupons.add(item);
      }
    }
    PAGED paged = new PAGED();
    paged.fromJson(_jsonObject.optJSONObject("paged"));
    this.paged = paged;
  }
}
