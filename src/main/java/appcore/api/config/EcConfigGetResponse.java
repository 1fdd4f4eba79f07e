package appcore.api.config;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcConfigGetResponse implements Serializable {
  public CONFIG config;
  public PLATFORM platform;
  public FEATURE feature;

  /**
   * A null object changes nothing. Nested objects are always created, handed null when their key
   * is missing.
   */
  public void fromJson(JSONObject _jsonObject) throws JSONException {
    if (_jsonObject == null) {
      return;
    }
    CONFIG config = new CONFIG();
    config.fromJson(_jsonObject.optJSONObject("config"));
    this.config = config;
    PLATFORM platform = new PLATFORM();
    platform.fromJson(_jsonObject.optJSONObject("platform"));
    this.platform = platform;
    FEATURE feature = new FEATURE();
    feature.fromJson(_jsonObject.optJSONObject("feature"));
    this.feature = feature;
  }
}
