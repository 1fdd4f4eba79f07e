package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcRecommendBonusInfoResponse implements Serializable {
  public BONUS_INFO bonus_info;

  /**
   * A null object changes nothing. Nested objects are always created, handed null when their key
   * is missing.
   */
  public void fromJson(JSONObject _jsonObject) throws JSONException {
    if (_jsonObject == null) {
      return;
    }
    BONUS_INFO bonus_info = new BONUS_INFO();
    bonus_info.fromJson(_jsonObject.optJSONObject("bonus_info"));
    this.bonus_info = bonus_info;
  }
}
