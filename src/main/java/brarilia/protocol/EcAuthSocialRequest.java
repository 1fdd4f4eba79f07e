package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcAuthSocialRequest implements Serializable {
  public int vendor;
  public String access_token;
  public String open_id;

  /**
   * The form fields. A null string is left out (put with null removes the key). Ints are always
   * written.
   */
  public JSONObject toJson() throws JSONException {
    JSONObject _jsonObject = new JSONObject();
    _jsonObject.put("vendor", vendor);
    _jsonObject.put("access_token", access_token);
    _jsonObject.put("open_id", open_id);
    return _jsonObject;
  }
}
