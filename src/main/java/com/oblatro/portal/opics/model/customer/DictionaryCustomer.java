/*
 * Binds the dictionary element: a JAXB Element that also carries DictionaryType's item list.
 */
package com.oblatro.portal.opics.model.customer;

import javax.xml.bind.Element;

public interface DictionaryCustomer extends Element, DictionaryType {

}
