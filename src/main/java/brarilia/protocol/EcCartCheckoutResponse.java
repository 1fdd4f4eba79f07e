package brarilia.protocol;

import java.io.Serializable;

/**
 * Also read by Gson, so the field names are the JSON keys.
 */
public class EcCartCheckoutResponse implements Serializable {
  public ORDER order;
}
