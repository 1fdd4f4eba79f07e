package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcWithdrawSubmitRequest implements Serializable {
  public String cash;
  public String memo;

  /**
   * The form fields. A null string is left out (put with null removes the key).
   */
  public JSONObject toJson() throws JSONException {
    JSONObject _jsonObject = new JSONObject();
    _jsonObject.put("cash", cash);
    _jsonObject.put("memo", memo);
    return _jsonObject;
  }
}
