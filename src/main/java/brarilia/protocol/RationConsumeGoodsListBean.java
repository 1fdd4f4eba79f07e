/*
 * Holds one page of ration goods with its paging info; products starts as an empty list, so it is
 * non-null unless reassigned.
 */
package brarilia.protocol;

import java.util.ArrayList;

/**
 * 口粮商品列表--口粮
 */
public class RationConsumeGoodsListBean {
    public PagerBean paged;
    public ArrayList<ProductBean> products = new ArrayList<>();

    @Override
    public String toString() {
        return "RationConsumeGoodsListBean{" +
                "paged=" + paged +
                ", products=" + products +
                '}';
    }
}
