package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcRecommendBonusListResponse implements Serializable {
  public ArrayList<BONUS> bonuses = new ArrayList<BONUS>();
  public PAGED paged;

  /**
   * A null object changes nothing. Nested objects are always created, handed null when their key
   * is missing. List items are appended.
   */
  public void fromJson(JSONObject _jsonObject) throws JSONException {
    if (_jsonObject == null) {
      return;
    }
    JSONArray bonusesArray = _jsonObject.optJSONArray("bonuses");
    if (bonusesArray != null) {
      for (int i = 0; i < bonusesArray.length(); i++) {
        BONUS item = new BONUS();
        item.fromJson(bonusesArray.getJSONObject(i));
        bonuses.add(item);
      }
    }
    PAGED paged = new PAGED();
    paged.fromJson(_jsonObject.optJSONObject("paged"));
    this.paged = paged;
  }
}
