/*
 * Plain carrier for one entry of HomeProductListResponse's ad lists: ids, a title, an image URL,
 * app and H5 links and a params string, all strings; toString wraps each field in quotes, so a
 * null field prints as 'null'.
 */
package brarilia.protocol;

public class ClassBean {
  public String id;
  public String position_id;
  public String type_id;
  public String title;
  public String img_url;
  public String app_link;
  public String h5_link;
  public String params;

  @Override public String toString() {
    return "ClassBean{"
        + "id='"
        + id
        + '\''
        + ", position_id='"
        + position_id
        + '\''
        + ", type_id='"
        + type_id
        + '\''
        + ", title='"
        + title
        + '\''
        + ", img_url='"
        + img_url
        + '\''
        + ", app_link='"
        + app_link
        + '\''
        + ", h5_link='"
        + h5_link
        + '\''
        + ", params='"
        + params
        + '\''
        + '}';
  }
}
