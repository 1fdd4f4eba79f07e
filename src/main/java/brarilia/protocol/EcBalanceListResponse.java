package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcBalanceListResponse implements Serializable {
  public ArrayList<BALANCE> balances = new ArrayList<BALANCE>();
  public PAGED paged;

  /**
   * A null object changes nothing. Nested objects are always created, handed null when their key
   * is missing. List items are appended.
   */
  public void fromJson(JSONObject _jsonObject) throws JSONException {
    if (_jsonObject == null) {
      return;
    }
    JSONArray balancesArray = _jsonObject.optJSONArray("balances");
    if (balancesArray != null) {
      for (int i = 0; i < balancesArray.length(); i++) {
        BALANCE item = new BALANCE();
        item.fromJson(balancesArray.getJSONObject(i));
        balances.add(item);
      }
    }
    PAGED paged = new PAGED();
    paged.fromJson(_jsonObject.optJSONObject("paged"));
    this.paged = paged;
  }
}
