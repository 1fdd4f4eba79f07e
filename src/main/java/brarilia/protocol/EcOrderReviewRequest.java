package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcOrderReviewRequest implements Serializable {
  public String order;
  public ArrayList<ORDER_REVIEW> review = new ArrayList<ORDER_REVIEW>();
  public int is_anonymous;

  /**
   * The form fields. A null string is left out (put with null removes the key). Ints are always
   * written. A list is written as a JSON array of its items.
   */
  public JSONObject toJson() throws JSONException {
    JSONObject _jsonObject = new JSONObject();
    _jsonObject.put("order", order);
    JSONArray reviewArray = new JSONArray();
    for (int i = 0; i < review.size(); i++) {
      reviewArray.put(review.get(i).toJson());
    }
    _jsonObject.put("review", reviewArray);
    _jsonObject.put("is_anonymous", is_anonymous);
    return _jsonObject;
  }
}
