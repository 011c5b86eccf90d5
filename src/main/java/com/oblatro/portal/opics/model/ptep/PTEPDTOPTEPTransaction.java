/*
 * Joins PTEPDTO with the JAXB marker interface javax.xml.bind.Element and adds no members.
 */
package com.oblatro.portal.opics.model.ptep;

import javax.xml.bind.Element;

public interface PTEPDTOPTEPTransaction extends Element, PTEPDTO {
	
}
