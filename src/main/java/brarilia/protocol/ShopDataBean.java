/*
 * Envelope whose data field carries one store's details.
 */
package brarilia.protocol;

public class ShopDataBean {
    public ShopBean data; // 商店数据
}
