package appcore.api.push;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcPushUpdateRequest implements Serializable {
  public String device_id;

  /**
   * The form fields. A null string is left out (put with null removes the key).
   */
  public JSONObject toJson() throws JSONException {
    JSONObject _jsonObject = new JSONObject();
    _jsonObject.put("device_id", device_id);
    return _jsonObject;
  }
}
