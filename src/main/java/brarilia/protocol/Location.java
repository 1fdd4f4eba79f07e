package brarilia.protocol;

import java.io.Serializable;

/**
 * 位置: a point on the map, the end point of the route that DialogMap shows. Built in code, not
 * read from JSON.
 */
public class Location implements Serializable {

    public double latitude;    // 纬度
    public double longitude;   // 经度

    public Location(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
