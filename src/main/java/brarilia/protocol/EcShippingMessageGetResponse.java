/*
 * Logistics reply wrapper: data holds a ShippingMessageBean whose list carries the SHIPPING_STATUS
 * entries.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

public class EcShippingMessageGetResponse implements Serializable {

  public ShippingMessageBean data;

  public class ShippingMessageBean {
    public ArrayList<SHIPPING_STATUS> list;
  }
}
