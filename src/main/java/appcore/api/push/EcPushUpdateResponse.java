package appcore.api.push;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcPushUpdateResponse implements Serializable {
  /**
   * The reply carries nothing the app reads.
   */
  public void fromJson(JSONObject _jsonObject) throws JSONException {
  }
}
