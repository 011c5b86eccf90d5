/*
 * Combines javax.xml.bind.Element with DictionaryType's live item list accessor.
 */
package com.oblatro.portal.opics.model.td;

import javax.xml.bind.Element;

public interface DictionaryTdTransaction extends Element, DictionaryType {

}
