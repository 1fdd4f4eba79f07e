/*
 * Payment response holding an order plus one block per payment channel: Alipay under two keys,
 * WeChat, UnionPay and Teegon. fromJson builds each nested object and hands it its own sub-object;
 * toJson writes back only the blocks that are non-null.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcPaymentPayResponse implements Serializable {
  /*- 订单 -*/
  public ORDER order;
  /*- 阿里支付 -*/
  public PAYMENT_ALIPAY alipay;
  public PAYMENT_ALIPAY alipay_new;
  /*- 微信支付 -*/
  public PAYMENT_WXPAY wxpay;
  /*- 银联支付 -*/
  public PAYMENT_UNIONPAY unionpay;
  /*-Teegon支付-*/
  public PAYMENT_TEEGON teegon;


  /**
   * Each nested object is created and assigned even when its key is absent; optJSONObject then
   * passes null, also for a non-object value, to that object's fromJson, so after parsing non-null
   * input all six fields are non-null.
   */
  public void fromJson(JSONObject _jsonObject) throws JSONException {
    if (_jsonObject != null) {
      JSONArray _jsonArrayTemp;
      _jsonArrayTemp = new JSONArray();
      ORDER order = new ORDER();
      order.fromJson(_jsonObject.optJSONObject("order"));
      this.order = order;
      PAYMENT_ALIPAY alipay = new PAYMENT_ALIPAY();
      alipay.fromJson(_jsonObject.optJSONObject("alipay"));
      this.alipay = alipay;
      // alipay_new uses the same PAYMENT_ALIPAY type as alipay but is read from its own key, so
      // the two are filled independently.
      PAYMENT_ALIPAY alipay_new = new PAYMENT_ALIPAY();
      alipay_new.fromJson(_jsonObject.optJSONObject("alipay_new"));
      this.alipay_new = alipay_new;
      PAYMENT_WXPAY wxpay = new PAYMENT_WXPAY();
      wxpay.fromJson(_jsonObject.optJSONObject("wxpay"));
      this.wxpay = wxpay;
      PAYMENT_UNIONPAY unionpay = new PAYMENT_UNIONPAY();
      unionpay.fromJson(_jsonObject.optJSONObject("unionpay"));
      this.unionpay = unionpay;
      PAYMENT_TEEGON teegon = new PAYMENT_TEEGON();
      teegon.fromJson(_jsonObject.optJSONObject("teegon"));
      this.teegon = teegon;
    }
  }


  public JSONObject toJson() throws JSONException {
    JSONObject _jsonObject = new JSONObject();
    JSONArray _jsonArrayTemp = new JSONArray();
    // Because fromJson sets every field, these null checks skip a block only on instances never
    // parsed or whose field was cleared afterwards.
    if (order != null) {
      _jsonObject.put("order", order.toJson());
    }
    if (alipay != null) {
      _jsonObject.put("alipay", alipay.toJson());
    }
    if (alipay_new != null) {
      _jsonObject.put("alipay_new", alipay_new.toJson());
    }
    if (wxpay != null) {
      _jsonObject.put("wxpay", wxpay.toJson());
    }
    if (unionpay != null) {
      _jsonObject.put("unionpay", unionpay.toJson());
    }
    if (teegon != null) {
      _jsonObject.put("teegon", teegon.toJson());
    }
    return _jsonObject;
  }
}
