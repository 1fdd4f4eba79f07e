package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcUserPasswordUpdateRequest implements Serializable {
  public String old_password;
  public String password;

  /**
   * The form fields. A null string is left out (put with null removes the key).
   */
  public JSONObject toJson() throws JSONException {
    JSONObject _jsonObject = new JSONObject();
    _jsonObject.put("old_password", old_password);
    _jsonObject.put("password", password);
    return _jsonObject;
  }
}
