/*
 * Pay password change request: current password, new password and its confirmation, mapped to and
 * from JSON under identical keys.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcUserPayPasswordUpdateRequest implements Serializable {
  /*-[支付密码]-*/
  public String pay_password;

  /*- 支付新密码 -*/
  public String pay_new_password;

  /*- 支付新密码确认 -*/
  public String pay_new_password_confirmation;


  /**
   * Null input leaves all three fields as they were; missing keys take the optString default
   * instead of throwing.
   */
  public void fromJson(JSONObject _jsonObject) throws JSONException {
    if (_jsonObject != null) {
      JSONArray _jsonArrayTemp;
      _jsonArrayTemp = new JSONArray();
      pay_password = _jsonObject.optString("pay_password");
      pay_new_password = _jsonObject.optString("pay_new_password");
      pay_new_password_confirmation = _jsonObject.optString("pay_new_password_confirmation");
    }
  }


  /**
   * Null fields are left out, since put with null removes the key, so the output holds only the
   * fields that are set.
   */
  public JSONObject toJson() throws JSONException {
    JSONObject _jsonObject = new JSONObject();
    JSONArray _jsonArrayTemp = new JSONArray();
    _jsonObject.put("pay_password", pay_password);
    _jsonObject.put("pay_new_password", pay_new_password);
    _jsonObject.put("pay_new_password_confirmation", pay_new_password_confirmation);
    return _jsonObject;
  }
}
