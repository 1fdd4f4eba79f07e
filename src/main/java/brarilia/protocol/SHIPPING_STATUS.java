/*
 * Holds one shipping update, with its datetime, time and text, and copies those three strings to
 * and from org.json objects.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SHIPPING_STATUS implements Serializable {

	public String datetime;
	public String time;
	public String content;

    public SHIPPING_STATUS() {
	}

    public void fromJson(JSONObject json) throws JSONException {
        // With a null object the fields keep their earlier values.
        if (null != json) {
			JSONArray tempList = new JSONArray();
			this.datetime = Utils.getString(json, "datetime");
			this.time = Utils.getString(json, "time");
			this.content = Utils.getString(json, "content");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		JSONArray localJSONArray;
		localJSONArray = new JSONArray();
		 // Null fields are dropped by put rather than written as JSON null.
		 localItemObject.put("datetime", this.datetime);
		 localItemObject.put("time", this.time);
		 localItemObject.put("content", this.content);
		return localItemObject;
	}
}
