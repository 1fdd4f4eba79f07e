/*
 * Describes a goods entry: its id and name as strings, a placing price as a double, and a list of
 * PHOTO images. The class is Serializable, and toString prints all four fields.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.List;

public class WaitRationGoodsBean implements Serializable{


    @Override
    public String toString() {
        return "WaitRationGoodsBean{" +
                "goods_id='" + goods_id + '\'' +
                ", goods_name='" + goods_name + '\'' +
                ", placing_price=" + placing_price +
                ", default_photo=" + default_photo +
                '}';
    }
    public String goods_id;
    public String goods_name;
    /**
     * Held as a double, unlike most amounts in this package, which are strings.
     */
    public double placing_price;
    public List<PHOTO> default_photo;

}
