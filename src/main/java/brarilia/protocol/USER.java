/*
 * Stores a customer profile and converts it to and from org.json objects. fromJson reads each key
 * with lenient getters and builds the nested rank and avatar through their own fromJson. toJson
 * writes the same keys back, but skips rank and avatar when they are null. The class is
 * Serializable, so its field set also forms its serialized shape.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  客户信息
 */
public class USER implements Serializable{

	public String id;
	public String age;
	public USER_RANK rank;
	public int gender;
	public String username;
	public String nickname;
	public String real_name;
	public String id_number;
	public String email;
	public String mobile;
	public PHOTO avatar;
	public boolean mobile_binded;
	public String joined_at;
	public boolean is_auth;
	public boolean is_completed;

	/**
	 * A null object leaves every field unchanged. Otherwise each field is overwritten, so an
	 * absent key resets a boolean to false and gender to 0, because optBoolean and optInt return
	 * those defaults.
	 */
	public void fromJson(JSONObject object) throws JSONException{
		if (object != null) {
			JSONArray localJSONArray = new JSONArray();
			this.id = Utils.getString(object, "id");
			this.age = Utils.getString(object, "age");
			// Rank is always replaced with a new object, even when the key is missing. In that
			// case optJSONObject hands null to USER_RANK.fromJson.
			USER_RANK localUSER_RANK = new USER_RANK();
			localUSER_RANK.fromJson(object.optJSONObject("rank"));
			this.rank = localUSER_RANK;
			// A gender that is missing or not numeric becomes 0, which cannot be told apart from
			// an explicit 0.
			this.gender = object.optInt("gender");
			this.username = Utils.getString(object, "username");
			this.nickname = Utils.getString(object, "nickname");
			this.real_name = Utils.getString(object, "real_name");
			this.id_number = Utils.getString(object, "id_number");
			this.email = Utils.getString(object, "email");
			this.mobile = Utils.getString(object, "mobile");
			// Like rank, avatar is always a new PHOTO object. It is filled from optJSONObject,
			// which is null when the key is absent or not an object.
			PHOTO localPHOTO = new PHOTO();
			localPHOTO.fromJson(object.optJSONObject("avatar"));
			this.avatar = localPHOTO;
			this.mobile_binded = object.optBoolean("mobile_binded");
			this.joined_at = Utils.getString(object, "joined_at");
			this.is_auth = object.optBoolean("is_auth");
			this.is_completed = object.optBoolean("is_completed");
		}
	}
	/**
	 * org.json drops a key that is put with a null value, so null string fields leave no entry in
	 * the result. Primitive fields are always written.
	 */
	public JSONObject toJson() throws JSONException{
		JSONObject localItemObject = new JSONObject();
		JSONArray localJSONArray = new JSONArray();
		localItemObject.put("id", this.id);
		localItemObject.put("age", this.age);
		// The null check keeps toJson from calling rank.toJson on a user whose rank was never set.
		if (this.rank != null) {
			localItemObject.put("rank", this.rank.toJson());
		}
		localItemObject.put("gender", this.gender);
		localItemObject.put("username", this.username);
		localItemObject.put("nickname", this.nickname);
		localItemObject.put("real_name", this.real_name);
		localItemObject.put("id_number", this.id_number);
		localItemObject.put("email", this.email);
		localItemObject.put("mobile", this.mobile);

		if (this.avatar != null) {
			localItemObject.put("avatar", this.avatar.toJson());
		}
		localItemObject.put("mobile_binded", this.mobile_binded);
		localItemObject.put("joined_at", this.joined_at);
		localItemObject.put("is_auth", this.is_auth);
		localItemObject.put("is_completed", this.is_completed);
		return localItemObject;
	}
}
