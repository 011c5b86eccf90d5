/*
 * Marks DictionaryType as a JAXB element by also extending javax.xml.bind.Element, and adds no
 * members of its own.
 */
package com.oblatro.portal.opics.model.cmeqbal;

import javax.xml.bind.Element;

public interface DictionaryCMEQBalTransaction extends Element, DictionaryType {
}
