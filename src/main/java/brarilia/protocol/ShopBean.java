/*
 * Holds one store's identity, contact, location and delivery radius; it has no parsing code and
 * only formats itself for logs.
 */
package brarilia.protocol;

public class ShopBean {
    public String id;  //店铺ID
    public String code; //店铺code码
    public String name; // 店铺名称
    public String city;		// 所在城市
    public String address; // 店铺地址
    public String tel;        // 店铺电话
    /**
     * Coordinates and distance are primitives, so a store never filled reads 0.0 here rather than
     * null.
     */
    public double longitude; //店铺经度
    public double latitude; //店铺纬度
    /**
     * The radius is text, unlike the numeric coordinates, so compare it only after parsing.
     */
    public String radius;		// 可配送的半径
    public String background_url; //店铺背景图
    public String qualification_number; // 质押信息
    public float distance; /// 距离

    @Override
    public String toString() {
        return "ShopBean{" +
                "id='" + id + '\'' +
                ", code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", city='" + city + '\'' +
                ", address='" + address + '\'' +
                ", tel='" + tel + '\'' +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", radius='" + radius + '\'' +
                ", background_url='" + background_url + '\'' +
                ", qualification_number='" + qualification_number + '\'' +
                ", distance=" + distance +
                '}';
    }
}
