/*
 * Marks the dictionary type as an XML element by combining it with JAXB Element.
 */
package com.oblatro.portal.opics.model.eofxs;

import javax.xml.bind.Element;

public interface DictionaryFxEoTransaction extends Element, DictionaryType {


}
