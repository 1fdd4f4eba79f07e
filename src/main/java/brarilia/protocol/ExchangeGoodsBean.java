/*
 * Points-exchange goods record: goods id, points needed, an exchangeable flag and a hot flag, all
 * strings, read through Utils.getString and written back with JSONObject.put; toString quotes each
 * field.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExchangeGoodsBean implements Serializable {
  /*-[商品ID]-*/
  public String goods_id;

  /*-[积分]-*/
  public String exchange_integral;

  /*-[是否可兑换]-*/
  public String is_exchange;

  public String is_hot;


  /**
   * Unlike the request classes beside it, reads go through Utils.getString rather than optString,
   * so missing-key handling is whatever that helper does; null input leaves all four fields
   * unchanged.
   */
  public void fromJson(JSONObject _jsonObject) throws JSONException {
    if (_jsonObject != null) {
      JSONArray _jsonArrayTemp;
      _jsonArrayTemp = new JSONArray();
      goods_id = Utils.getString(_jsonObject, "goods_id");
      exchange_integral = Utils.getString(_jsonObject, "exchange_integral");
      is_exchange = Utils.getString(_jsonObject, "is_exchange");
      is_hot = Utils.getString(_jsonObject, "is_hot");
    }
  }


  /**
   * A null field is dropped from the result, because put with a null value removes the key.
   */
  public JSONObject toJson() throws JSONException {
    JSONObject _jsonObject = new JSONObject();
    JSONArray _jsonArrayTemp = new JSONArray();
    _jsonObject.put("goods_id", goods_id);
    _jsonObject.put("exchange_integral", exchange_integral);
    _jsonObject.put("is_exchange", is_exchange);
    _jsonObject.put("is_hot", is_hot);
    return _jsonObject;
  }

  @Override public String toString() {
    return "ExchangeGoodsBean{"
        + "goods_id='"
        + goods_id
        + '\''
        + ", exchange_integral='"
        + exchange_integral
        + '\''
        + ", is_exchange='"
        + is_exchange
        + '\''
        + ", is_hot='"
        + is_hot
        + '\''
        + '}';
  }
}
