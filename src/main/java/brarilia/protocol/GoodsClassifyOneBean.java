/*
 * Child-category reply: parent holds an id and name, and categories lists ClassifyOneBean entries,
 * each with an int id, name, desc, photo, a more flag and an untyped categories value.
 */
package brarilia.protocol;

import java.util.ArrayList;

public class GoodsClassifyOneBean {

  public ClassParent parent;
  public ArrayList<ClassifyOneBean> categories;

  public class ClassParent {
    public String id;
    public String name;

    @Override public String toString() {
      return "ClassParent{" + "id='" + id + '\'' + ", name='" + name + '\'' + '}';
    }
  }

  public class ClassifyOneBean {
    public int id;
    public String name;
    public String desc;
    public String photo;
    /*-是否有更多二级分类-*/
    public String more;
    /**
     * Typed as Object, so no structure is assumed and toString prints it through its own toString.
     */
    public Object categories;

    @Override public String toString() {
      return "ClassifyOneBean{"
          + "id='"
          + id
          + '\''
          + ", name='"
          + name
          + '\''
          + ", desc='"
          + desc
          + '\''
          + ", photo='"
          + photo
          + '\''
          + ", more='"
          + more
          + '\''
          + ", categories="
          + categories
          + '}';
    }
  }
}
