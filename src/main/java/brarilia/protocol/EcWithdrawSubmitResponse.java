package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcWithdrawSubmitResponse implements Serializable {
  public WITHDRAW withdraw;

  /**
   * A null object changes nothing. Nested objects are always created, handed null when their key
   * is missing.
   */
  public void fromJson(JSONObject _jsonObject) throws JSONException {
    if (_jsonObject == null) {
      return;
    }
    WITHDRAW withdraw = new WITHDRAW();
    withdraw.fromJson(_jsonObject.optJSONObject("withdraw"));
    this.withdraw = withdraw;
  }
}
