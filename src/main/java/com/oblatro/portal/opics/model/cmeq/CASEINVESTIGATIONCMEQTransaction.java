/*
 * Joins the JAXB Element marker with the CASEINVESTIGATION properties, adding no members.
 */
package com.oblatro.portal.opics.model.cmeq;

import javax.xml.bind.Element;

public interface CASEINVESTIGATIONCMEQTransaction extends Element, CASEINVESTIGATION
{
}
