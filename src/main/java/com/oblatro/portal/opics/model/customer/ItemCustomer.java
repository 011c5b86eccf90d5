/*
 * Binds an item element: a JAXB Element carrying ItemType's key and value.
 */
package com.oblatro.portal.opics.model.customer;

import javax.xml.bind.Element;

public interface ItemCustomer extends Element, ItemType {

}
