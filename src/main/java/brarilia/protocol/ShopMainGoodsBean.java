/*
 * Groups a store page's goods, ad entries and category titles into three lists, and toString
 * prints all three.
 */
package brarilia.protocol;

import java.util.ArrayList;

/**
 * 功能描述 商家主界面商品解析实体类
 */
public class ShopMainGoodsBean {

    public ArrayList<ProductBean> goods_list;
    public ArrayList<ClassBean> ad_list;
    /**
     * Only this list starts out empty rather than null, so callers can iterate it even when the
     * other two lists are still null.
     */
    public ArrayList<TitleClassBean> category_list=new ArrayList<>();

    @Override
    public String toString() {
        return "ShopMainGoodsBean{" +
                "goods_list=" + goods_list +
                ", ad_list=" + ad_list +
                ", category_list=" + category_list +
                '}';
    }
}
