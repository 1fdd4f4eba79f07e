/*
 * Serializes paging fields into a JSONObject; unset ints go out as 0.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcRecommendBonusListRequest implements Serializable {
  public int page;
  public int per_page;

  /**
   * The form fields. Ints are always written.
   */
  public JSONObject toJson() throws JSONException {
    JSONObject _jsonObject = new JSONObject();
    // Example: page 2 and per_page 10 give {"page":2,"per_page":10}.
    _jsonObject.put("page", page);
    _jsonObject.put("per_page", per_page);
    return _jsonObject;
  }
}
