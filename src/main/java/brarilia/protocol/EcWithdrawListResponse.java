package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcWithdrawListResponse implements Serializable {
  public ArrayList<WITHDRAW> withdraws = new ArrayList<WITHDRAW>();
  public PAGED paged;

  /**
   * A null object changes nothing. Nested objects are always created, handed null when their key
   * is missing. List items are appended.
   */
  public void fromJson(JSONObject _jsonObject) throws JSONException {
    if (_jsonObject == null) {
      return;
    }
    JSONArray withdrawsArray = _jsonObject.optJSONArray("withdraws");
    if (withdrawsArray != null) {
      for (int i = 0; i < withdrawsArray.length(); i++) {
        WITHDRAW item = new WITHDRAW();
        item.fromJson(withdrawsArray.getJSONObject(i));
        withdraws.add(item);
      }
    }
    PAGED paged = new PAGED();
    paged.fromJson(_jsonObject.optJSONObject("paged"));
    this.paged = paged;
  }
}
