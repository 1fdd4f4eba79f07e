package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcMessageListResponse implements Serializable {
  public ArrayList<MESSAGE> messages = new ArrayList<MESSAGE>();
  public PAGED paged;

  /**
   * A null object changes nothing. paged is always created, handed null when its key is missing.
   * List items are appended.
   */
  public void fromJson(JSONObject _jsonObject) throws JSONException {
    if (_jsonObject == null) {
      return;
    }
    JSONArray messagesArray = _jsonObject.optJSONArray("messages");
    if (messagesArray != null) {
      for (int i = 0; i < messagesArray.length(); i++) {
        MESSAGE item = new MESSAGE();
        item.fromJson(messagesArray.getJSONObject(i));
        messages.add(item);
      }
    }
    PAGED paged = new PAGED();
    paged.fromJson(_jsonObject.optJSONObject("paged"));
    this.paged = paged;
  }
}
