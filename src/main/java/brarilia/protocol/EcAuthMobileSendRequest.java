package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcAuthMobileSendRequest implements Serializable {
  public String mobile;

  /**
   * The form fields. A null string is left out (put with null removes the key).
   */
  public JSONObject toJson() throws JSONException {
    JSONObject _jsonObject = new JSONObject();
    _jsonObject.put("mobile", mobile);
    return _jsonObject;
  }
}
