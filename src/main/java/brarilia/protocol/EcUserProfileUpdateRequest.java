package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcUserProfileUpdateRequest implements Serializable {
  public int gender;
  public String nickname;
  public ArrayList<USER_VALUE> values = new ArrayList<USER_VALUE>();
  public String avatar_url;

  /**
   * The form fields. A null string is left out (put with null removes the key). Ints are always
   * written. A list is written as a JSON array of its items.
   */
  public JSONObject toJson() throws JSONException {
    JSONObject _jsonObject = new JSONObject();
    _jsonObject.put("gender", gender);
    _jsonObject.put("nickname", nickname);
    JSONArray valuesArray = new JSONArray();
    for (int i = 0; i < values.size(); i++) {
      valuesArray.put(values.get(i).toJson());
    }
    _jsonObject.put("values", valuesArray);
    _jsonObject.put("avatar_url", avatar_url);
    return _jsonObject;
  }
}
