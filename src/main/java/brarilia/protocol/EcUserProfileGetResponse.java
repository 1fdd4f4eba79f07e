package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcUserProfileGetResponse implements Serializable {
  public USER user;

  /**
   * A null object changes nothing. Nested objects are always created, handed null when their key
   * is missing.
   */
  public void fromJson(JSONObject _jsonObject) throws JSONException {
    if (_jsonObject == null) {
      return;
    }
    USER user = new USER();
    user.fromJson(_jsonObject.optJSONObject("user"));
    this.user = user;
  }
}
