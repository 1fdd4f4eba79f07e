/*
 * Fills a review list and paging info from a reply JSONObject.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcReviewProductListResponse implements Serializable {
  /**
   * Never reset here, so a second fromJson call appends after earlier items.
   */
  public ArrayList<REVIEW> reviews = new ArrayList<REVIEW>();
  public PAGED paged;

  /**
   * A null object changes nothing. List items are appended.
   */
  public void fromJson(JSONObject _jsonObject) throws JSONException {
    if (_jsonObject == null) {
      return;
    }
    JSONArray reviewsArray = _jsonObject.optJSONArray("reviews");
    if (reviewsArray != null) {
      for (int i = 0; i < reviewsArray.length(); i++) {
        REVIEW item = new REVIEW();
        // getJSONObject throws JSONException if an element is not an object, leaving the items
        // before it already added.
        item.fromJson(reviewsArray.getJSONObject(i));
        reviews.add(item);
      }
    }
    PAGED paged = new PAGED();
    paged.fromJson(_jsonObject.optJSONObject("paged"));
    this.paged = paged;
  }
}
