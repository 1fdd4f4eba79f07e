package brarilia.protocol;

import java.io.Serializable;

/**
 * 已选规格: the option picked for one PRODUCT_PROPERTY. A list of these travels between the goods
 * detail and the properties screen ("property", "product_property"); not read from JSON.
 */
public class PRODUCT_SELECT_ATTACHMENT implements Serializable {

    public String propertiesId;            // PRODUCT_PROPERTY.id
    public PRODUCT_ATTRIBUTE attribute;    // the chosen option
}
