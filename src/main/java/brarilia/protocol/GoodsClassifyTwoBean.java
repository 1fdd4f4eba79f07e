/*
 * Product list page: paged holds the paging data and products the ProductBean entries.
 */
package brarilia.protocol;

import java.util.ArrayList;

public class GoodsClassifyTwoBean {
  public PagerBean paged;
  public ArrayList<ProductBean> products;

  @Override public String toString() {
    return "GoodsClassifyTwoBean{" + "paged=" + paged + ", products=" + products + '}';
  }
}
