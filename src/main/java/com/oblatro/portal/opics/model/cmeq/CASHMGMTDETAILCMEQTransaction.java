/*
 * Joins the JAXB Element marker with the CASHMGMTDETAIL properties, adding no members.
 */
package com.oblatro.portal.opics.model.cmeq;

import javax.xml.bind.Element;

public interface CASHMGMTDETAILCMEQTransaction extends Element, CASHMGMTDETAIL
{
}
