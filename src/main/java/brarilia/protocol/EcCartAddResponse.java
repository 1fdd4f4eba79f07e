package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcCartAddResponse implements Serializable {
  /**
   * The reply carries nothing the app reads.
   */
  public void fromJson(JSONObject _jsonObject) throws JSONException {
  }
}
