/*
 * Payment request naming an order id, a code, a channel, a referer for the result and the pay
 * password, mirrored to and from JSON under the same key names.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcPaymentPayRequest implements Serializable {
  /*-[订单ID]-*/
  public int order;

  public String code;

  /*-[渠道]-*/
  public String channel;

  /*- 支付结果返回地址 -*/
  public String referer;

  /*- 支付密码- */
  public String pay_password;


  /**
   * Null input changes nothing; a missing order reads as 0 through optInt, and missing strings
   * take the optString default.
   */
  public void fromJson(JSONObject _jsonObject) throws JSONException {
    if (_jsonObject != null) {
      JSONArray _jsonArrayTemp;
      _jsonArrayTemp = new JSONArray();
      order = _jsonObject.optInt("order");
      code = _jsonObject.optString("code");
      channel = _jsonObject.optString("channel");
      referer = _jsonObject.optString("referer");
      pay_password = _jsonObject.optString("pay_password");
    }
  }


  /**
   * order is always written as an int; a null string field is omitted, since put with a null value
   * removes the key.
   */
  public JSONObject toJson() throws JSONException {
    JSONObject _jsonObject = new JSONObject();
    JSONArray _jsonArrayTemp = new JSONArray();
    _jsonObject.put("order", order);
    _jsonObject.put("code", code);
    _jsonObject.put("channel", channel);
    _jsonObject.put("referer", referer);
    _jsonObject.put("pay_password", pay_password);
    return _jsonObject;
  }
}
