/*
 * Marks an ASOEDTO as a JAXB root element under the unqualified tag ASOEDTO.
 */
package com.oblatro.portal.opics.model.asoe;

import javax.xml.bind.Element;

public interface ASOEDTOASOETransaction extends Element, ASOEDTO {

}
