package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EcArticleListResponse implements Serializable {
  public ArrayList<ARTICLE> articles = new ArrayList<ARTICLE>();
  public PAGED paged;

  /**
   * A null object changes nothing. Nested objects are always created, handed null when their key
   * is missing. List items are appended.
   */
  public void fromJson(JSONObject _jsonObject) throws JSONException {
    if (_jsonObject == null) {
      return;
    }
    JSONArray articlesArray = _jsonObject.optJSONArray("articles");
    if (articlesArray != null) {
      for (int i = 0; i < articlesArray.length(); i++) {
        ARTICLE item = new ARTICLE();
        item.fromJson(articlesArray.getJSONObject(i));
        articles.add(item);
      }
    }
    PAGED paged = new PAGED();
    paged.fromJson(_jsonObject.optJSONObject("paged"));
    this.paged = paged;
  }
}
