/*
 * Fills the payment-type list from a payment-types reply. A null reply, or a missing or non-array
 * key, leaves the list as it was.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcPaymentTypesListResponse implements Serializable {
  public ArrayList<PAYMENT_TYPE> payment_types = new ArrayList<PAYMENT_TYPE>();

  /**
   * A null object changes nothing. List items are appended.
   */
  public void fromJson(JSONObject _jsonObject) throws JSONException {
    if (_jsonObject == null) {
      return;
    }
    JSONArray payment_typesArray = _jsonObject.optJSONArray("payment_types");
    if (payment_typesArray != null) {
      for (int i = 0; i < payment_typesArray.length(); i++) {
        PAYMENT_TYPE item = new PAYMENT_TYPE();
        // Items are appended and never cleared, so a second fromJson on the same instance adds to
        // the earlier entries.
        item.fromJson(payment_typesArray.getJSONObject(i));
        payment_types.add(item);
      }
    }
  }
}
