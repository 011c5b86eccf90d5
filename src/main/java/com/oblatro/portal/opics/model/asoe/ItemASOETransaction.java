/*
 * Marks an ItemType as a JAXB root element under the unqualified tag item.
 */
package com.oblatro.portal.opics.model.asoe;

import javax.xml.bind.Element;

public interface ItemASOETransaction extends Element, ItemType {

}
