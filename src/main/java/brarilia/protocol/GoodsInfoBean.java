/*
 * Goods summary with id, name and shop price as strings plus a list of PHOTO entries; toString
 * quotes the strings and prints the list as it stands.
 */
package brarilia.protocol;

import java.util.List;

public class GoodsInfoBean {
  public String goods_id;
  public String goods_name;
  public String shop_price;
  public List<PHOTO> default_photo;

  @Override public String toString() {
    return "GoodsInfoBean{"
        + "goods_id='"
        + goods_id
        + '\''
        + ", goods_name='"
        + goods_name
        + '\''
        + ", shop_price='"
        + shop_price
        + '\''
        + ", default_photo="
        + default_photo
        + '}';
  }
}
