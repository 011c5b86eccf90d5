/*
 * Combines javax.xml.bind.Element with the DLEPDTO accessors in one type.
 */
package com.oblatro.portal.opics.model.td;

import javax.xml.bind.Element;

public interface DLEPDTOTdTransaction extends Element, DLEPDTO {
}
