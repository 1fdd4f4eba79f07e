/*
 * Request model of the config call; its JSON form is always an empty object.
 */
package appcore.api.config;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcConfigGetRequest implements Serializable {
  /**
   * Sends no fields.
   */
  public JSONObject toJson() throws JSONException {
    JSONObject _jsonObject = new JSONObject();
    return _jsonObject;
  }
}
