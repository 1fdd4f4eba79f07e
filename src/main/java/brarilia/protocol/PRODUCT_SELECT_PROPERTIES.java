package brarilia.protocol;

import java.io.Serializable;

/**
 * 已选规格列表项: only the element type of ProductPropertiesChildAdapter's selection list, which
 * nothing fills yet; not read from JSON.
 */
public class PRODUCT_SELECT_PROPERTIES implements Serializable {
}
