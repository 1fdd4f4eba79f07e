/*
 * Holds a list of ShopBean entries under data; toString prints only the class name, not the list.
 */
package brarilia.protocol;

import java.util.ArrayList;

/**
 * 功能描述
 *  商家列表
 */
public class ShopListDataBean {

    public ArrayList<ShopBean> data;

    @Override
    public String toString() {
        return "ShopListDataBean{" +
                '}';
    }
}
