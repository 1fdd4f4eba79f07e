/*
 * Invitation share reply: data holds a web URL plus share URL, title, image and description, all
 * strings; the wrapper's toString nests the inner bean's toString.
 */
package brarilia.protocol;

public class InvitedFriendResponse {
  public InvitedFriendBean data;

  @Override public String toString() {
    return "InvitedFriendResponse{" + "data=" + data + '}';
  }

  /**
   * Non-static inner class, so each instance is tied to an enclosing InvitedFriendResponse.
   */
  public class InvitedFriendBean {
    public String web_url;
    public String share_url;
    public String share_title;
    public String share_img;
    public String share_desc;

    @Override public String toString() {
      return "InvitedFriendBean{"
          + "web_url='"
          + web_url
          + '\''
          + ", share_url='"
          + share_url
          + '\''
          + ", share_title='"
          + share_title
          + '\''
          + ", share_img='"
          + share_img
          + '\''
          + ", share_desc='"
          + share_desc
          + '\''
          + '}';
    }
  }
}
