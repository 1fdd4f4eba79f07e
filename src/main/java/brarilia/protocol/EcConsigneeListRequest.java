/*
 * Request holder for listing consignees, which takes no parameters; toJson returns a new empty
 * object each call.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcConsigneeListRequest implements Serializable {
  /**
   * Sends no fields.
   */
  public JSONObject toJson() throws JSONException {
    JSONObject _jsonObject = new JSONObject();
    return _jsonObject;
  }
}
