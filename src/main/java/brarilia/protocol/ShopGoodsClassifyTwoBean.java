package brarilia.protocol;

import java.util.ArrayList;

/**
 * 门店二级分类商品列表 (GET /store/goods/list), filled by Gson: {"paged": {...}, "products": [...]}.
 * Both fields are null until assigned.
 */
public class ShopGoodsClassifyTwoBean {
    public PagerBean paged;
    public ArrayList<ProductBean> products;

    @Override public String toString() {
        return "ShopGoodsClassifyTwoBean{" + "paged=" + paged + ", products=" + products + '}';
    }
}
