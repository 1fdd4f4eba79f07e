package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcNoticeListResponse implements Serializable {
  public ArrayList<NOTICE> notices = new ArrayList<NOTICE>();
  public PAGED paged;

  /**
   * A null object changes nothing. paged is always created, handed null when its key is missing.
   * List items are appended.
   */
  public void fromJson(JSONObject _jsonObject) throws JSONException {
    if (_jsonObject == null) {
      return;
    }
    JSONArray noticesArray = _jsonObject.optJSONArray("notices");
    if (noticesArray != null) {
      for (int i = 0; i < noticesArray.length(); i++) {
        NOTICE item = new NOTICE();
        item.fromJson(noticesArray.getJSONObject(i));
        notices.add(item);
      }
    }
    PAGED paged = new PAGED();
    paged.fromJson(_jsonObject.optJSONObject("paged"));
    this.paged = paged;
  }
}
