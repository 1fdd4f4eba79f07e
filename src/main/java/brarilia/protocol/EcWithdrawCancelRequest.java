/*
 * Writes the single int id into a JSONObject; an unset id is sent as 0.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcWithdrawCancelRequest implements Serializable {
  public int id;

  /**
   * The form fields. Ints are always written.
   */
  public JSONObject toJson() throws JSONException {
    JSONObject _jsonObject = new JSONObject();
    // Example: id 42 gives {"id":42}.
    _jsonObject.put("id", id);
    return _jsonObject;
  }
}
