package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcAuthSigninRequest implements Serializable {
  public String username;
  public String password;

  /**
   * The form fields. A null string is left out (put with null removes the key).
   */
  public JSONObject toJson() throws JSONException {
    JSONObject _jsonObject = new JSONObject();
    _jsonObject.put("username", username);
    _jsonObject.put("password", password);
    return _jsonObject;
  }
}
