/*
 * Reads the signup_field array of a reply into a list of field objects.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcUserProfileFieldsResponse implements Serializable {
  /**
   * fromJson only appends, so parse into a fresh response to avoid duplicate entries.
   */
  public ArrayList<USER_FIELD> signup_field = new ArrayList<USER_FIELD>();

  /**
   * A null object changes nothing. List items are appended.
   */
  public void fromJson(JSONObject _jsonObject) throws JSONException {
    if (_jsonObject == null) {
      return;
    }
    // A missing key or a non-array value leaves the list as it was.
    JSONArray signup_fieldArray = _jsonObject.optJSONArray("signup_field");
    if (signup_fieldArray != null) {
      for (int i = 0; i < signup_fieldArray.length(); i++) {
        USER_FIELD item = new USER_FIELD();
        item.fromJson(signup_fieldArray.getJSONObject(i));
        signup_field.add(item);
      }
    }
  }
}
