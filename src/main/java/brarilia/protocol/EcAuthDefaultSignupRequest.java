package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcAuthDefaultSignupRequest implements Serializable {
  public String username;
  public String email;
  public String password;
  public int gender;

  /**
   * The form fields. A null string is left out (put with null removes the key). Ints are always
   * written.
   */
  public JSONObject toJson() throws JSONException {
    JSONObject _jsonObject = new JSONObject();
    _jsonObject.put("username", username);
    _jsonObject.put("email", email);
    _jsonObject.put("password", password);
    _jsonObject.put("gender", gender);
    return _jsonObject;
  }
}
