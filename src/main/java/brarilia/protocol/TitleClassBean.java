/*
 * Pairs a category id with its display name, both kept as strings; toString prints both values.
 */
package brarilia.protocol;

/**
 * 功能描述 商家分类实体类
 */
public class TitleClassBean {

    public String id;
    public String name;


    @Override
    public String toString() {
        return "TitleClassBean{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
