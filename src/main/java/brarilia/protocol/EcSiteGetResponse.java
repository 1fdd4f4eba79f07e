package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcSiteGetResponse implements Serializable {
  public SITE_INFO site_info;

  /**
   * A null object changes nothing. Nested objects are always created, handed null when their key
   * is missing.
   */
  public void fromJson(JSONObject _jsonObject) throws JSONException {
    if (_jsonObject == null) {
      return;
    }
    SITE_INFO site_info = new SITE_INFO();
    site_info.fromJson(_jsonObject.optJSONObject("site_info"));
    this.site_info = site_info;
  }
}
