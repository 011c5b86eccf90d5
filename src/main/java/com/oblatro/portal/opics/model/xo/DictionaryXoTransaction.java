/*
 * Marks DictionaryType as a JAXB Element, so a dictionary can stand as an XML element.
 */
package com.oblatro.portal.opics.model.xo;

import javax.xml.bind.Element;

public interface DictionaryXoTransaction extends Element, DictionaryType {

}
