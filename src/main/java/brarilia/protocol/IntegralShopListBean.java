/*
 * Points-shop list page: products, a Pager with page, size, total and more as ints that stay 0
 * when unset, and debug_id and error_code strings.
 */
package brarilia.protocol;

import java.util.ArrayList;

public class IntegralShopListBean {
  /*-[商品列表]-*/
  public ArrayList<ProductBean> products;

  /*-[分页信息]-*/
  public Pager paged;

  public String debug_id;

  public String error_code;

  public class Pager {
    public int page;
    public int size;
    public int total;
    public int more;
  }
}
