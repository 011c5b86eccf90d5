/*
 * Marks ItemType as a JAXB element via javax.xml.bind.Element, and adds no members of its own.
 */
package com.oblatro.portal.opics.model.cmeqbal;

import javax.xml.bind.Element;

public interface ItemCMEQBalTransaction extends Element, ItemType {
}
