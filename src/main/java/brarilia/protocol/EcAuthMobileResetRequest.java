package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class EcAuthMobileResetRequest implements Serializable {
  /*-[手机号]-*/
  public String mobile;

  /*-[验证码]-*/
  public String code;

  /*-[新密码]-*/
  public String password;

  /**
   * The form fields. A null string is left out (put with null removes the key).
   */
  public JSONObject toJson() throws JSONException {
    JSONObject _jsonObject = new JSONObject();
    _jsonObject.put("mobile", mobile);
    _jsonObject.put("code", code);
    _jsonObject.put("password", password);
    return _jsonObject;
  }
}
