package com.oblatro.portal.opics.model.ptep;

import javax.xml.bind.Element;

/**
 * <p>Java content class for item element declaration.</p>
 */
public interface ItemPTEPTransaction
    extends Element, ItemType {


}
