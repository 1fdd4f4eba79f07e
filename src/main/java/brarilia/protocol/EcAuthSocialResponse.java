package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcAuthSocialResponse implements Serializable {
  public String token;
  public USER user;

  /**
   * A null object changes nothing. Missing strings read as "". Nested objects are always
   * created, handed null when their key is missing.
   */
  public void fromJson(JSONObject _jsonObject) throws JSONException {
    if (_jsonObject == null) {
      return;
    }
    token = _jsonObject.optString("token");
    USER user = new USER();
    user.fromJson(_jsonObject.optJSONObject("user"));
    this.user = user;
  }
}
