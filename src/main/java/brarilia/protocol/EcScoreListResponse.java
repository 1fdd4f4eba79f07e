package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcScoreListResponse implements Serializable {
  public int score;   // the user's points now
  public ArrayList<SCORE_HISTORY> history = new ArrayList<SCORE_HISTORY>();
  public PAGED paged;

  /**
   * A null object changes nothing. paged is always created, handed null when its key is missing.
   * List items are appended.
   */
  public void fromJson(JSONObject _jsonObject) throws JSONException {
    if (_jsonObject == null) {
      return;
    }
    this.score = _jsonObject.optInt("score");
    JSONArray historyArray = _jsonObject.optJSONArray("history");
    if (historyArray != null) {
      for (int i = 0; i < historyArray.length(); i++) {
        SCORE_HISTORY item = new SCORE_HISTORY();
        item.fromJson(historyArray.getJSONObject(i));
        history.add(item);
      }
    }
    PAGED paged = new PAGED();
    paged.fromJson(_jsonObject.optJSONObject("paged"));
    this.paged = paged;
  }
}
