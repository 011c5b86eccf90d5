package com.oblatro.portal.opics.model.ptep;

import javax.xml.bind.Element;

/**
 * <p>Java content class for dictionary element declaration.</p>
 */
public interface DictionaryPTEPTransaction
    extends Element, DictionaryType {


}
