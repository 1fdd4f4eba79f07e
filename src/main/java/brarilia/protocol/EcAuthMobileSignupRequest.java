/*
 * Signup request carrying mobile, code, agent_code, password and gender, converted to and from
 * org.json objects field by field under the same key names.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcAuthMobileSignupRequest implements Serializable {
  /*-[手机号]-*/
  public String mobile;

  /*-[验证码]-*/
  public String code;

  /*-[地推码]-*/
  public String agent_code;

  /*-[密码]-*/
  public String password;

  /*-[性别]-*/
  public int gender;


  /**
   * Null input leaves every field as it was; otherwise absent keys fall back to the optString
   * default and optInt's 0, so {"mobile":"1"} yields gender 0 rather than an exception.
   */
  public void fromJson(JSONObject _jsonObject) throws JSONException {
    if (_jsonObject != null) {
      JSONArray _jsonArrayTemp;
      _jsonArrayTemp = new JSONArray();
      mobile = _jsonObject.optString("mobile");
      code = _jsonObject.optString("code");
      agent_code = _jsonObject.optString("agent_code");
      password = _jsonObject.optString("password");
      gender = _jsonObject.optInt("gender");
    }
  }


  /**
   * A null string field drops out because JSONObject.put removes the key when given null; gender
   * is always written, as 0 when unset.
   */
  public JSONObject toJson() throws JSONException {
    JSONObject _jsonObject = new JSONObject();
    JSONArray _jsonArrayTemp = new JSONArray();
    _jsonObject.put("mobile", mobile);
    _jsonObject.put("code", code);
    _jsonObject.put("agent_code", agent_code);
    _jsonObject.put("password", password);
    _jsonObject.put("gender", gender);
    return _jsonObject;
  }
}
