package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcBalanceGetResponse implements Serializable {
  public String amount;

  /**
   * A null object changes nothing. Missing strings read as "".
   */
  public void fromJson(JSONObject _jsonObject) throws JSONException {
    if (_jsonObject == null) {
      return;
    }
    amount = _jsonObject.optString("amount");
  }
}
