/*
 * Marks the item type as an XML element by combining it with JAXB Element.
 */
package com.oblatro.portal.opics.model.eofxs;

import javax.xml.bind.Element;

public interface ItemFxEoTransaction extends Element, ItemType {


}
