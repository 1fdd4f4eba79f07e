/*
 * Holds the order part of a ration order reply and moves it to and from org.json, handing the
 * order's own fields to its ORDER type.
 */
package brarilia.protocol;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 口粮响应数据
 */

public class RationOrderResponse implements Serializable {
    public ORDER order;

    public RationOrderResponse() {
    }

    public void fromJson(JSONObject json) throws JSONException {
        if (null != json) {
            ORDER temp2;
            JSONArray tempList2 = new JSONArray();
            // Builds a fresh order on each call, even when the order key is absent and
            // optJSONObject returns null.
            temp2 = new ORDER();
            temp2.fromJson(json.optJSONObject("order")); // 主订单信息
            this.order = temp2;
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray localJSONArray;
        localJSONArray = new JSONArray();
        // Skips the key when no order is set.
        if (null != this.order) {
            localItemObject.put("order", this.order.toJson()); // 主订单信息
        }
        return localItemObject;
    }
}
