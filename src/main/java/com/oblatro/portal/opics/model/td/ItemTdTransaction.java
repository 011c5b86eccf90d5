/*
 * Combines javax.xml.bind.Element with ItemType's value and key accessors.
 */
package com.oblatro.portal.opics.model.td;

import javax.xml.bind.Element;

public interface ItemTdTransaction extends Element, ItemType {

}
